/*
 * Defines the Room table of conferences. The conversation id doubles as primary key, so each
 * conversation has at most one conference, and a second column references the user who started it.
 */
package com.torrotra.modules.domain

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.time.OffsetDateTime

/**
 * The view in ConferenceAndAllDetail queries this same name as a literal, so renaming must change
 * both.
 */
const val CONFERENCE_TABLE_NAME = "conference"

/**
 * Both foreign keys cascade, so deleting the conversation or the initiating user deletes the
 * conference row. Only the initiator column gets an explicit index, since the conversation column
 * is the primary key.
 */
@Entity(
        tableName = CONFERENCE_TABLE_NAME,
        indices = [Index(value = ["conference_initiator_id"])],
        foreignKeys = [
            ForeignKey(entity = Conversation::class, parentColumns = arrayOf("conversation_id"), childColumns = arrayOf("conference_conversation_id"), onDelete = ForeignKey.CASCADE),
            ForeignKey(entity = User::class, parentColumns = arrayOf("user_id"), childColumns = arrayOf("conference_initiator_id"), onDelete = ForeignKey.CASCADE)
        ]
)
data class Conference(
        @ColumnInfo(name = "conference_conversation_id")
        @PrimaryKey
        override val id: Long,
        @ColumnInfo(name = "conference_last_update_datetime")
        override val lastUpdateDatetime: OffsetDateTime,
        @ColumnInfo(name = "conference_initiator_id")
        val initiator: Long,
        @ColumnInfo(name = "conference_is_joined")
        val isJoined: Boolean,
        @ColumnInfo(name = "conference_number_joined_participants")
        val numberJoinedParticipants: Int,
        @ColumnInfo(name = "conference_start_datetime")
        val startDateTime: OffsetDateTime
) : IdEntity, LastUpdate
