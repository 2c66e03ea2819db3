/*
 * Maps a conversation with its details to a performance-trace conversation type, or null when the
 * type is not usable. It first requires the inflated type to be a Tried.Success, then chooses by
 * conversation type and, for IMs, by member count.
 */
package com.torrotra.modules.ui.conversations

import com.torrotra.modules.domain.Conversation
import com.torrotra.modules.domain.ConversationAndAllDetail
import com.torrotra.modules.domain.Tried
import com.torrotra.modules.performance.trace.SymphonyTraceExecutionManager

/**
 * Extension function extracting a [SymphonyTraceExecutionManager.ConversationType] for the current
 * [ConversationAndAllDetail] instance which is used for performance monitoring.
 */
fun ConversationAndAllDetail.toConversationType(): SymphonyTraceExecutionManager.ConversationType? =
    when {
        conversation.inflatedFields?.type is Tried.Success -> {
            when (conversation.inflatedFields?.type?.value) {
                Conversation.Type.IM ->
                    when {
                        // An IM with exactly two members counts as IM; any other count, such as
                        // three, is traced as MIM.
                        members.size == 2 -> SymphonyTraceExecutionManager.ConversationType.IM
                        else -> SymphonyTraceExecutionManager.ConversationType.MIM
                    }

                Conversation.Type.ROOM -> SymphonyTraceExecutionManager.ConversationType.ROOM
                else -> null
            }
        }
        else -> null
    }
