/*
 * Immutable row model for one conversation in the list, built per page by
 * ConversationItemPagingImpl, compared by ConversationItemDiffUtil, and bound to a row view by
 * ConversationItemAdapter.
 */
package com.torrotra.modules.ui.conversations

import com.torrotra.modules.domain.ConversationAndAllDetail
import com.torrotra.modules.imaging.Configuration
import java.time.OffsetDateTime

data class ConversationItem(
    val conversationAndAllDetail: ConversationAndAllDetail,
    val id: Long,
    val remoteId: String,
    val avatar: Configuration?,
    val title: String,
    val subtitle: Subtitle?,
    val datetime: OffsetDateTime?,
    val isExternal: Boolean,
    val outgoingState: OutgoingState?,
    val incomingState: IncomingState?,
    val isScheduledMeeting: Boolean,
    val conferenceState: ConferenceState?
)
