package com.torrotra.modules.domain

import androidx.room.DatabaseView
import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

/**
 * Lists inflated conversations that have a type and are not hidden, unless they hold a
 * conference. Conferences come first, newest start first; the rest follow by last message time,
 * or by creation time when there is no message.
 */
@DatabaseView(
    viewName = "conversation_and_all_detail",
    value = """
        SELECT *
        FROM conversation
        LEFT JOIN conversation_last_message_and_all_detail
            ON conversation.conversation_id = conversation_last_message_and_all_detail.message_conversation_id
        LEFT JOIN conference_and_all_detail
            ON conversation.conversation_id = conference_and_all_detail.conference_conversation_id
        WHERE conversation.conversation_is_inflated = 1
            AND (conversation.conversation_is_hidden = 0 OR conference_start_datetime IS NOT NULL)
            AND conversation.conversation_room_wrapper_type_value IS NOT NULL
        ORDER BY
            CASE WHEN conference_start_datetime IS NOT NULL THEN datetime(conference_start_datetime) END DESC,
            CASE WHEN conversation_last_message_and_all_detail.message_ingestion_datetime IS NULL THEN datetime(conversation.conversation_creation_datetime)
                ELSE datetime(conversation_last_message_and_all_detail.message_ingestion_datetime) END DESC"""
)
data class ConversationAndAllDetail(
    @Embedded
    val conversation: Conversation,
    @Embedded
    val lastMessage: MessageAndAllDetail?,
    @Relation(
        parentColumn = "conversation_id",
        entityColumn = "user_id",
        associateBy = Junction(
            value = ConversationMember::class,
            parentColumn = "conversation_member_conversation_id",
            entityColumn = "conversation_member_user_id"
        )
    )
    val members: List<User>,
    @Relation(
        parentColumn = "conversation_id",
        entityColumn = "conversation_key_conversation_id"
    )
    val keys: List<ConversationKey>,
    @Relation(
        parentColumn = "conversation_id",
        entityColumn = "conversation_unread_message_count_conversation_id"
    )
    val unreadMessageCount: ConversationUnreadMessageCount?,
    @Relation(
        parentColumn = "conversation_id",
        entityColumn = "conference_conversation_id"
    )
    val conference: ConferenceAndAllDetail?
)
