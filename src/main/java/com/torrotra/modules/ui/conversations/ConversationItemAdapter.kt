/*
 * Paged RecyclerView adapter for ConversationItem rows: PagedListAdapter supplies items by
 * position, onBindViewHolder copies the display fields into the holder, and the lookup helpers
 * expose a row's ids and mute state.
 */
package com.torrotra.modules.ui.conversations

import android.view.ViewGroup
import androidx.paging.PagedListAdapter

class ConversationItemAdapter(
    private val onConversationItemClicked: (ConversationItem) -> Unit
) : PagedListAdapter<ConversationItem, ConversationItemViewHolder>(ConversationItemDiffUtil()) {

    /**
     * Returns the local id and remoteId, or null when the position holds a placeholder that has
     * not loaded yet.
     */
    fun getConversationIds(viewHolderPosition: Int): Pair<Long, String>? {
        return getItem(viewHolderPosition)?.let { Pair(it.id, it.remoteId) }
    }

    /**
     * Mute state is true only when incomingState is IncomingState.Muted; a null incomingState
     * counts as unmuted.
     */
    fun getConversationIdsAndMuteState(viewHolderPosition: Int): Triple<Long, String, Boolean>? {
        return getItem(viewHolderPosition)?.let { Triple(it.id, it.remoteId, it.incomingState is IncomingState.Muted) }
    }
    
    fun isMuted(viewHolderPosition: Int): Boolean? {
        return getItem(viewHolderPosition)?.let { it.incomingState is IncomingState.Muted }
    }

    override fun onBindViewHolder(holder: ConversationItemViewHolder, position: Int) {
        getItem(position)?.also {
            holder.setAvatar(it.avatar)
            holder.setTitle(it.title)
            holder.setSubtitle(it.subtitle)
            holder.setDatetime(it.datetime, it.incomingState, it.conferenceState)
            holder.setExternal(it.isExternal)
            holder.setIncomingState(it.incomingState)
            holder.setOutgoingState(it.outgoingState)
            holder.setScheduledMeeting(it.isScheduledMeeting)
            holder.setConferenceState(it.conferenceState)
        }

        // The position is read when the row is clicked, not when it is bound, so a row that has
        // moved since binding still reports its current item.
        holder.setOnClickListener {
            getItem(holder.adapterPosition)?.also(onConversationItemClicked)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationItemViewHolder {
        return ConversationItemViewHolder(parent)
    }
}
