package com.torrotra.modules.network.domain.converter

import android.content.Context
import com.torrotra.modules.domain.Conversation as DomainConversation
import com.torrotra.modules.domain.ConversationMember
import com.torrotra.modules.domain.Error
import com.torrotra.modules.domain.ErrorCode
import com.torrotra.modules.domain.Tried
import com.torrotra.android.R
import com.torrotra.modules.network.domain.Conversation as NetworkConversation
import com.torrotra.modules.network.domain.Conversation.InstantChat
import com.torrotra.modules.network.domain.UnreadMessageCount
import com.torrotra.modules.time.now
import com.torrotra.modules.time.toOffsetDateTime
import java.time.Clock

fun NetworkConversation.toDomainConversation(
    context: Context,
    clock: Clock,
    currentUserId: String,
    createdByUserId: Long
): DomainConversation {
    val apiConversationId = id
    val now = clock.now()

    // Copying these properties into locals lets smart casts work in the when below, for example
    // reading room.name after its null check.
    val room = room
    val instantChat = instantChat

    // Use the room name if there is one.
    // Otherwise, for an instant chat, generate the name
    // by concatenating the names of the other users that are part of this conversation.
    val roomName: String? = when {
        // A room with a null name falls through to the instant-chat branch; a conversation with
        // neither part gets a null name.
        room?.name != null -> room.name
        instantChat != null -> composeConversationName(context, instantChat, currentUserId)
        else -> null
    }

    val description = room?.description

    // Type strings other than "room" and "im" do not throw; they produce a logged Failure that is
    // stored in the domain object.
    val conversationType: Tried<DomainConversation.Type, Error> = when (type) {
        ConversationType.ROOM -> Tried.Success(DomainConversation.Type.ROOM)
        ConversationType.IM -> Tried.Success(DomainConversation.Type.IM)
        else -> Error.logError(
            Tried.Failure(
                Error(
                    message = "Unknown conversation type: $type",
                    code = ErrorCode.UNKNOWN_CONVERSATION_TYPE
                )
            )
        )
    }
    val creationDateTime = creationTimestamp.toOffsetDateTime()

    // For these shared flags the instant-chat value takes precedence, then the room value, then
    // the default; only isActive defaults to true.
    val isHidden = instantChat?.isHidden ?: room?.isHidden ?: false
    val isScheduledMeeting = room?.isScheduledMeeting ?: false
    val isActive = instantChat?.isActive ?: room?.isActive ?: true
    val isMuted = instantChat?.isMuted ?: room?.isMuted ?: false
    val isCrossPod = instantChat?.isCrossPod ?: room?.isCrossPod ?: false

    // Room-only flags default to false for instant chats.
    val isPublicRoom = room?.isPublicRoom ?: false
    val isDiscoverable = room?.isDiscoverable ?: false
    val isReadOnly = room?.isReadOnly ?: false
    val isCopyDisabled = room?.isCopyDisabled ?: false
    val isMemberCanAddOtherMember = room?.isMemberCanAddOtherMember ?: false
    val isAccessRequested = room?.isAccessRequested ?: false
    val isGroup = room?.isGroup ?: false
    // Uses the room's count first, then the number of instant-chat user ids, and stays null if
    // neither part is present.
    val memberCount = room?.memberCount ?: instantChat?.userIds?.size

    return DomainConversation(
        createdByliveUserId = createdByUserId,
        apiId = apiConversationId,
        lastUpdate = now,
        creationTime = creationDateTime,
        name = roomName,
        description = description,
        type = conversationType,

        isHidden = isHidden,
        isScheduledMeeting = isScheduledMeeting,
        isActive = isActive,
        isMuted = isMuted,
        isCrossPod = isCrossPod,

        isPublicRoom = isPublicRoom,
        isDiscoverable = isDiscoverable,
        isReadOnly = isReadOnly,
        isCopyDisabled = isCopyDisabled,
        isMemberCanAddOtherMember = isMemberCanAddOtherMember,
        isAccessRequested = isAccessRequested,
        isGroup = isGroup,
        memberCount = memberCount
    )
}

/**
 * Conversations missing from conversationIds, or without an instant chat, add no members, and user
 * ids not found in userIds are skipped. The per-conversation lists are then flattened into one
 * list.
 */
fun Iterable<NetworkConversation>.toDomainConversationMembers(
    conversationIds: Map<String, Long>,
    userIds: Map<String, Long>
): List<ConversationMember> =
    mapNotNull { apiConversation ->
        conversationIds[apiConversation.id]?.let { conversationId ->
            apiConversation.instantChat?.userIds?.mapNotNull { userIds[it]?.let { userId -> ConversationMember(conversationId, userId) } }
        }
    }.flatten()

/**
 * Every conversation is kept. The value looked up in conversationIds is passed as createdByUserId,
 * and 0 is used when the id is absent.
 */
fun Iterable<NetworkConversation>.toDomainConversations(
    context: Context,
    clock: Clock,
    currentUserId: String,
    conversationIds: Map<String, Long>
): List<DomainConversation> =
    map { apiConversation ->
        apiConversation.toDomainConversation(
            context,
            clock,
            currentUserId,
            conversationIds[apiConversation.id] ?: 0L
        )
    }

/**
 * Uses only the unread entry's conversationId and the current time.
 */
fun UnreadMessageCount.UnreadMessage.toDomainConversation(clock: Clock): DomainConversation {
    return DomainConversation(conversationId, clock.now())
}

/**
 * Returns an empty string, never null, when no names are collected.
 */
private fun composeConversationName(context: Context, instantChat: InstantChat?, userId: String): String? {
    //Retrieve the list of user names that will compose the conversation name
    val userPrettyNames = arrayListOf<String>()
    instantChat?.let { ic ->
        if (ic.userIds.size == ic.userPrettyNames.size) {
            ic.userPrettyNames.indices.forEach { i ->
                if (ic.userIds[i] != userId) {
                    userPrettyNames.add(ic.userPrettyNames[i])
                }
            }
        }
    }

    //Compose the user names into a single string that will represent the conversation name
    val roomName = StringBuilder()
    userPrettyNames.indices.forEach { index ->
        roomName.append(userPrettyNames[index])
        if (index < userPrettyNames.size - 1) {
            // Example: names A, B, C give "A", comma token, "B", and-token, "C". Two names get
            // only the and-token, and one name gets no separator.
            val nextToken = if (index < userPrettyNames.size - 2) R.string.generic_token_comma else R.string.generic_token_and
            roomName.append(context.getString(nextToken))
        }
    }

    return roomName.toString()
}
