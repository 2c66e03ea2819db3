/*
 * Room data access for the message table and its child rows. The combined insert writes messages
 * through the inherited single-list insert, then writes bodies, attachments, mentions, tags and
 * URLs through the generated @Insert methods, all in one transaction. Reads can return a
 * conversation's messages through the message_and_all_detail source, or look up messages and their
 * local ids by remote id.
 */
package com.torrotra.modules.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.torrotra.modules.domain.DefaultIdAndRemoteIdEntity
import com.torrotra.modules.domain.Message
import com.torrotra.modules.domain.MessageAndAllDetail
import com.torrotra.modules.domain.MessageAttachment
import com.torrotra.modules.domain.MessageBody
import com.torrotra.modules.domain.MessageEntityMention
import com.torrotra.modules.domain.MessageEntityTag
import com.torrotra.modules.domain.MessageEntityUrl

@Dao
abstract class MessageDao : BaseDao<Message> {

    @Transaction
    open suspend fun insert(
        messages: List<Message>,
        messageBodies: List<MessageBody>,
        messageAttachments: List<MessageAttachment>,
        messageEntityMentions: List<MessageEntityMention>,
        messageEntityTags: List<MessageEntityTag>,
        messageEntityUrls: List<MessageEntityUrl>
    ) {
        // Messages go in before the child lists, so any child row that refers to a message row
        // finds it already written inside the transaction.
        insert(messages)
        insertMessageBodies(messageBodies)
        insertMessageAttachments(messageAttachments)
        insertMentions(messageEntityMentions)
        insertTags(messageEntityTags)
        insertUrls(messageEntityUrls)
    }

    @Insert
    abstract suspend fun insertMessageBodies(messageBodies: List<MessageBody>)

    @Insert
    abstract suspend fun insertMessageAttachments(messageAttachments: List<MessageAttachment>)

    @Insert
    abstract suspend fun insertMentions(messageEntityMentions: List<MessageEntityMention>)

    @Insert
    abstract suspend fun insertTags(messageEntityTags: List<MessageEntityTag>)

    @Insert
    abstract suspend fun insertUrls(messageEntityUrls: List<MessageEntityUrl>)

    @Transaction
    @Query("SELECT * FROM message_and_all_detail WHERE message_conversation_id = :conversationId")
    abstract suspend fun getMessageAndAllDetails(conversationId: Long): List<MessageAndAllDetail>

    @Query("SELECT * FROM message")
    abstract suspend fun getMessages(): List<Message>

    /**
     * Returns null when no row has this remote id. If several rows share it, LIMIT 1 returns only
     * one of them.
     */
    @Query("SELECT * FROM message WHERE message_remote_id = :remoteId LIMIT 1")
    abstract suspend fun getMessageByRemoteId(remoteId: String): Message?

    @Query("SELECT message_id AS id FROM message WHERE message_remote_id = :messageId LIMIT 1")
    abstract suspend fun getMessageId(messageId: String): Long?

    @Query("SELECT message_id AS id, message_remote_id AS remote_id FROM message WHERE message_remote_id IN (:remoteIds)")
    abstract suspend fun getMessageIds(remoteIds: Set<String>): List<DefaultIdAndRemoteIdEntity>
}
