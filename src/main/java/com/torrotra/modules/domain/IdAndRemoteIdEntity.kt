package com.torrotra.modules.domain

/**
 * Implemented by entities that carry both a local id and a remote id.
 */
interface IdAndRemoteIdEntity : IdEntity, RemoteIdEntity
