/*
 * Batch lookup that takes remote-to-local id pairs and returns nullable values keyed by local id.
 */
package com.torrotra.modules.repository

interface BaseRepository<LocalId, LocalValue, RemoteId> {

    suspend fun get(ids: Map<RemoteId, LocalId?>): Map<LocalId, LocalValue?>

}
