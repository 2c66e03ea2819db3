/*
 * Stores the latest delivery outcome of a message, either a State value or an Error, with at most
 * one row per message. The Tried in the primary constructor is not stored. It is flattened into an
 * embedded wrapper, and Room rebuilds the entity through the secondary constructor, which turns
 * that wrapper back into a Tried.
 */
package com.torrotra.modules.domain

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import java.time.OffsetDateTime

@Entity(
        tableName = "message_state",
        primaryKeys = ["message_state_message_id"],
        indices = [
            Index(value = ["message_state_message_id"]),
        ],
        foreignKeys = [
            ForeignKey(
                    entity = Message::class,
                    parentColumns = ["message_id"],
                    childColumns = ["message_state_message_id"],
                    onDelete = ForeignKey.CASCADE,
            ),
        ],
)
data class MessageState(
        @ColumnInfo(name = "message_state_message_id") val messageId: Long,
        @ColumnInfo(name = "message_state_last_update_datetime") override val lastUpdateDatetime: OffsetDateTime,
        @Ignore val state: Tried<State, Error>,
) : LastUpdate {

    /**
     * Built from state at construction, this wrapper gives the columns
     * message_room_wrapper_state_value plus the error_-prefixed error columns.
     */
    @Embedded(prefix = "message_room_wrapper_state_") val internalRoomWrapperMessageState: RoomWrapperMessageState =
            RoomWrapperMessageState(state.value, state.error)

    /**
     * This is Room's path when reading rows, and messageId defaults to 0 here.
     */
    constructor(
            messageId: Long = 0,
            lastUpdateDatetime: OffsetDateTime,
            internalRoomWrapperMessageState: RoomWrapperMessageState,
    ) : this(messageId, lastUpdateDatetime, internalRoomWrapperMessageState.toTried())

    data class RoomWrapperMessageState(
            @ColumnInfo(name = "value") override val value: State?,
            @Embedded(prefix = "error_") override val error: Error?,
    ) : TriedInterface<State, Error>

    enum class State {
        SENT,
        DELIVERED,
        READ,
        SEND_FAILED,
        REJECTED,
    }
}
