/*
 * Declares four operations, each recording one delivery state for a message named by its remote
 * id.
 */
package com.torrotra.modules.repository

interface MessageStateRepository {
    suspend fun markMessageAsDelivered(messageRemoteId: String)

    suspend fun markMessageAsRejected(messageRemoteId: String)

    suspend fun markMessageAsSendFailed(messageRemoteId: String)

    suspend fun markMessageAsSent(messageRemoteId: String)
}
