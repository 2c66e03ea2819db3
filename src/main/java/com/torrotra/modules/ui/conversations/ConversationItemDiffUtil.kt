/*
 * Tells the paged list when two ConversationItem rows are the same conversation, by id, and when a
 * row needs to be rebound.
 */
package com.torrotra.modules.ui.conversations

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

class ConversationItemDiffUtil : DiffUtil.ItemCallback<ConversationItem>() {

    /**
     * Only the text, time and state fields are compared; a change limited to avatar, remoteId or
     * isScheduledMeeting causes no rebind.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: ConversationItem, newItem: ConversationItem) =
        oldItem.title == newItem.title &&
                oldItem.subtitle == newItem.subtitle &&
                oldItem.datetime == newItem.datetime &&
                oldItem.isExternal == newItem.isExternal &&
                oldItem.outgoingState == newItem.outgoingState &&
                oldItem.incomingState == newItem.incomingState &&
                oldItem.conferenceState == newItem.conferenceState

    override fun areItemsTheSame(oldItem: ConversationItem, newItem: ConversationItem) = oldItem.id == newItem.id
}
