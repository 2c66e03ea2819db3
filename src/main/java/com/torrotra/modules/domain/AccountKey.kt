/*
 * Stores one account key per rotation id in Room. The key is a Tried of String or Error, which
 * Room ignores and persists through an embedded RoomWrapperString.
 */
package com.torrotra.modules.domain

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.time.OffsetDateTime

@Entity(tableName = "account_key")
data class AccountKey(
        @ColumnInfo(name = "account_key_rotation_id")
        @PrimaryKey
        val rotationId: Long,
        @ColumnInfo(name = "account_key_last_update_datetime")
        override val lastUpdateDatetime: OffsetDateTime,
        @Ignore
        val key: Tried<String, Error>
) : LastUpdate {
    /**
     * Built from key's value and error, so it always matches key. The prefix keeps its embedded
     * columns distinct.
     */
    @Embedded(prefix = "account_key_room_wrapper_key_")
    val internalRoomWrapperKey: RoomWrapperString = RoomWrapperString(key.value, key.error)

    /**
     * Every parameter maps to a column, so Room can build rows through this constructor,
     * rebuilding key via toTried.
     */
    @Suppress("unused")
    constructor(rotationId: Long,
                lastUpdateDatetime: OffsetDateTime,
                internalRoomWrapperKey: RoomWrapperString) : this(rotationId, lastUpdateDatetime, internalRoomWrapperKey.toTried())
}
