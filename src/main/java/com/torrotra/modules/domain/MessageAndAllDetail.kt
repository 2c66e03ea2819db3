/*
 * Reads a message together with its body, state, sender user and every list of attached
 * sub-entities as one object backed by the "message_and_all_detail" view. The view supplies the
 * message, body, state and user columns, and Room loads each `@Relation` list in extra queries
 * matched on message_id. Each table uses its own column prefix, so `SELECT *` gives unique names
 * that the unprefixed `@Embedded` fields match.
 */
package com.torrotra.modules.domain

import androidx.room.DatabaseView
import androidx.room.Embedded
import androidx.room.Relation

/**
 * Message and all sub-entities related
 */
@Suppress("LongParameterList")
@DatabaseView(
    viewName = "message_and_all_detail",
    value = """
        SELECT *
        FROM message
        LEFT JOIN message_body
            ON message.message_id = message_body.message_body_message_id
        LEFT JOIN message_state
            ON message.message_id = message_state.message_state_message_id
        LEFT JOIN user
            ON message.message_sender_id = user.user_id
        ORDER BY datetime(message.message_ingestion_datetime) DESC
    """
)
/**
 * The LEFT JOINs keep a message even when it has no body, state or user row, which is why those
 * three fields are nullable. `datetime()` makes the order follow the actual ingestion time, newest
 * first.
 */
data class MessageAndAllDetail(
    @Embedded
    val message: Message,
    @Embedded
    val body: MessageBody?,
    @Embedded
    val sender: User?,
    @Embedded
    val state: MessageState?,
    @Relation(
        parentColumn = "message_id",
        entityColumn = "message_attachment_message_id",
    )
    val attachments: List<MessageAttachment>,
    @Relation(
        parentColumn = "message_id",
        entityColumn = "message_custom_entity_message_id",
    )
    val customEntities: List<MessageCustomEntity>,
    @Relation(
        parentColumn = "message_id",
        entityColumn = "message_entity_mention_message_id",
    )
    val mentions: List<MessageEntityMention>,
    @Relation(
        parentColumn = "message_id",
        entityColumn = "message_entity_tag_message_id",
    )
    val tags: List<MessageEntityTag>,
    @Relation(
        parentColumn = "message_id",
        entityColumn = "message_entity_url_message_id",
    )
    val urls: List<MessageEntityUrl>,
)
