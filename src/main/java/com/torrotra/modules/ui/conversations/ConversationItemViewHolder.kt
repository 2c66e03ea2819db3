package com.torrotra.modules.ui.conversations

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrotra.android.R
import com.torrotra.modules.imaging.Configuration
import com.torrotra.modules.imaging.ImagingLayoutInflaterFactory
import com.torrotra.modules.imaging.ImagingView
import com.torrotra.modules.time.formatRelativeDateTime
import java.time.OffsetDateTime

/**
 * One row of the conversation list. The row is inflated through [ImagingLayoutInflaterFactory] so
 * that its avatar view is the app's imaging view.
 */
class ConversationItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    ImagingLayoutInflaterFactory.asLayoutInflater(parent.context)
        .inflate(R.layout.conversation_item, parent, false)
) {
    private val avatar = itemView.findViewById<View>(R.id.conversation_item_avatar) as ImagingView
    private val title = itemView.findViewById<TextView>(R.id.conversation_item_title)
    private val external = itemView.findViewById<TextView>(R.id.conversation_item_external)
    private val datetime = itemView.findViewById<TextView>(R.id.conversation_item_datetime)
    private val subtitleIcon = itemView.findViewById<ImageView>(R.id.conversation_item_subtitle_icon)
    private val subtitle = itemView.findViewById<TextView>(R.id.conversation_item_subtitle)
    private val outgoingState = itemView.findViewById<TextView>(R.id.conversation_item_outgoing_state)
    private val incomingState = itemView.findViewById<TextView>(R.id.conversation_item_incoming_state)
    private val scheduledMeeting = itemView.findViewById<View>(R.id.conversation_item_scheduled_meeting)

    fun setAvatar(configuration: Configuration?) {
        if (configuration != null) avatar.setConfiguration(configuration) else avatar.clear()
    }

    fun setTitle(text: String) {
        title.text = text
    }

    fun setSubtitle(value: Subtitle?) {
        subtitle.text = value?.body?.resolve(itemView.context)
        subtitleIcon.visibility = if (value?.icon != null) View.VISIBLE else View.GONE
        value?.icon?.let { subtitleIcon.setImageResource(it.icon) }
    }

    /**
     * An ongoing conference shows its start instead of the last activity; unread rows are bold.
     */
    fun setDatetime(value: OffsetDateTime?, incoming: IncomingState?, conference: ConferenceState?) {
        val shown = if (conference?.isOngoing == true) conference.startDatetime else value
        datetime.text = shown.formatRelativeDateTime(itemView.context)
        datetime.setTypeface(null, if (incoming is IncomingState.Unread) Typeface.BOLD else Typeface.NORMAL)
    }

    fun setExternal(isExternal: Boolean) {
        external.visibility = if (isExternal) View.VISIBLE else View.GONE
    }

    fun setIncomingState(state: IncomingState?) {
        incomingState.visibility = if (state is IncomingState.Unread) View.VISIBLE else View.GONE
        if (state is IncomingState.Unread) {
            incomingState.text = if (state.hasMention) "@" else state.count.toString()
        }
        title.setTypeface(null, if (state is IncomingState.Unread) Typeface.BOLD else Typeface.NORMAL)
    }

    fun setOutgoingState(state: OutgoingState?) {
        outgoingState.visibility = if (state != null) View.VISIBLE else View.GONE
        outgoingState.setText(
            when (state) {
                OutgoingState.SENT -> R.string.conversation_outgoing_state_sent
                OutgoingState.DELIVERED -> R.string.conversation_outgoing_state_delivered
                OutgoingState.READ -> R.string.conversation_outgoing_state_read
                OutgoingState.FAILED, null -> R.string.conversation_outgoing_state_failed
            }
        )
    }

    fun setScheduledMeeting(isScheduledMeeting: Boolean) {
        scheduledMeeting.visibility = if (isScheduledMeeting) View.VISIBLE else View.GONE
    }

    /**
     * A row whose conference the user has joined is highlighted.
     */
    fun setConferenceState(state: ConferenceState?) {
        itemView.isActivated = state?.isJoined == true
    }

    fun setOnClickListener(listener: () -> Unit) {
        itemView.setOnClickListener { listener() }
    }
}
