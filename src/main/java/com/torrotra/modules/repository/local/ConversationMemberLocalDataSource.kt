/*
 * Contract for storing a batch of conversation members.
 */
package com.torrotra.modules.repository.local

import com.torrotra.modules.domain.ConversationMember

interface ConversationMemberLocalDataSource {
    suspend fun insert(list: List<ConversationMember>)
}
