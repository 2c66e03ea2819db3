package com.torrotra.modules.ui.conversations

import com.torrotra.android.R
import com.torrotra.modules.domain.Conversation
import com.torrotra.modules.domain.ConversationAndAllDetail
import com.torrotra.modules.domain.MessageAndAllDetail
import com.torrotra.modules.domain.MessageState
import com.torrotra.modules.domain.Tried
import com.torrotra.modules.imaging.Configuration
import com.torrotra.modules.imaging.Mask
import com.torrotra.modules.message.parsing.Parser
import com.torrotra.modules.message.rendering.conversations.ConversationsListMessageRenderer.render
import com.torrotra.modules.session.info.SessionInfo
import com.torrotra.modules.ui.core.drawable.TextDrawable

/**
 * Builds the list row of a conversation: its title, avatar, last message preview and states.
 */
fun ConversationAndAllDetail.toConversationItem(
    currentUserId: String = SessionInfo.currentUserId
): ConversationItem {
    val inflatedFields = conversation.inflatedFields
    val title = inflatedFields?.title.orEmpty()
    val conference = conference?.conference
    return ConversationItem(
        conversationAndAllDetail = this,
        id = conversation.id,
        remoteId = conversation.remoteId,
        avatar = avatar(title, currentUserId),
        title = title,
        subtitle = if (conference != null) {
            Subtitle(SubtitleIcon.Conference, DeferredString.Resource(R.string.conversation_conference_started))
        } else {
            lastMessage?.toSubtitle(inflatedFields?.type?.value == Conversation.Type.ROOM)
        },
        datetime = lastMessage?.message?.ingestionDatetime ?: inflatedFields?.creationDatetime,
        isExternal = inflatedFields?.isCrossPod ?: false,
        outgoingState = lastMessage?.takeIf { it.message.sender.remoteId == currentUserId }?.toOutgoingState(),
        incomingState = when {
            inflatedFields?.isMuted == true -> IncomingState.Muted
            unreadMessageCount?.let { it.count > 0 || it.hasMention } == true ->
                IncomingState.Unread(unreadMessageCount!!.count, unreadMessageCount.hasMention)
            else -> null
        },
        isScheduledMeeting = inflatedFields?.isScheduledMeeting ?: false,
        conferenceState = conference?.let { ConferenceState(it.isJoined, true, it.startDateTime) }
    )
}

/**
 * An instant chat between two shows the other member's picture; every conversation falls back to
 * the initials of its title.
 */
private fun ConversationAndAllDetail.avatar(title: String, currentUserId: String): Configuration {
    val other = members.takeIf { it.size == 2 }?.firstOrNull { it.remoteId != currentUserId }
    val initials = title.split(' ').filter { it.isNotEmpty() }.take(2).joinToString("") { it.take(1).uppercase() }
    return Configuration(
        getPlaceholder = { context, mask, border ->
            TextDrawable(context, mask, border, initials, R.dimen.conversation_avatar_text_size,
                R.color.conversation_avatar_text, R.color.conversation_avatar_background)
        },
        path = other?.avatar?.thumbnailUrl,
        mask = Mask.Circle
    )
}

private fun MessageAndAllDetail.toSubtitle(isRoom: Boolean): Subtitle {
    if (message.isSuppressed) {
        return Subtitle(SubtitleIcon.Suppressed, DeferredString.Resource(R.string.error_message_suppressed))
    }
    val icon = when {
        attachments.any { it.contentType.startsWith("image/") } -> SubtitleIcon.AttachmentImage
        attachments.isNotEmpty() -> SubtitleIcon.AttachmentGeneric
        message.socialType == com.torrotra.modules.domain.Message.SocialType.FORWARD -> SubtitleIcon.Forward
        customEntities.isNotEmpty() -> SubtitleIcon.Reply
        urls.isNotEmpty() -> SubtitleIcon.Link
        else -> null
    }
    val text = when (val decrypted = body?.decryptedBody) {
        is Tried.Success -> DeferredString.Text(
            Parser.parse(decrypted.value, customEntities, mentions, tags, urls).render { userId ->
                mentions.firstOrNull { it.user.id == userId }?.user?.prettyName.orEmpty()
            }
        )
        is Tried.Failure -> return Subtitle(SubtitleIcon.Failed, DeferredString.Resource(R.string.error_message_decryption))
        null -> DeferredString.Text(attachments.firstOrNull()?.name.orEmpty())
    }
    // In rooms the sender's name comes first.
    val body = if (isRoom) {
        DeferredString.Concat(listOf(DeferredString.Resource(R.string.message_preview_prefix, listOf(message.sender.prettyName)), text))
    } else {
        text
    }
    return Subtitle(icon, body)
}

private fun MessageAndAllDetail.toOutgoingState(): OutgoingState? =
    when (state?.state?.value) {
        MessageState.State.SENT -> OutgoingState.SENT
        MessageState.State.DELIVERED -> OutgoingState.DELIVERED
        MessageState.State.READ -> OutgoingState.READ
        MessageState.State.SEND_FAILED, MessageState.State.REJECTED -> OutgoingState.FAILED
        null -> null
    }
