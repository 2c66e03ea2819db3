/*
 * Contract for entities that carry a string identifier named remoteId.
 */
package com.torrotra.modules.domain

interface RemoteIdEntity {
    val remoteId: String
}
