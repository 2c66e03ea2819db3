package com.torrotra.modules.domain

import androidx.room.DatabaseView
import androidx.room.Embedded

/**
 * One row per conversation that has at least one message.
 */
@DatabaseView(
    viewName = "conversation_last_message_and_all_detail",
    value = """SELECT * 
        FROM message_and_all_detail
        WHERE message_and_all_detail.message_id IN (SELECT message_id FROM
            (SELECT message_id, MAX(datetime(message_ingestion_datetime)) FROM message GROUP BY message_conversation_id))
        GROUP BY message_conversation_id
        ORDER BY datetime(message_and_all_detail.message_ingestion_datetime) DESC"""
)
data class ConversationLastMessageAndAllDetail(
    @Embedded
    val message: Message
)
