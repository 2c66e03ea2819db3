package com.torrotra.modules.domain

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import java.time.OffsetDateTime

/**
 * A conversation known only by its remote id is stored uninflated, with no inflated fields, until
 * its details are fetched. A second row with the same remote id breaks the unique index.
 */
@Entity(
    tableName = "conversation",
    indices = [
        Index(value = ["conversation_remote_id"], unique = true)
    ]
)
data class Conversation(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "conversation_id")
    override val id: Long = 0,
    @ColumnInfo(name = "conversation_remote_id")
    override val remoteId: String,
    @ColumnInfo(name = "conversation_last_update_datetime")
    override val lastUpdateDatetime: OffsetDateTime,
    @ColumnInfo(name = "conversation_is_inflated")
    val isInflated: Boolean,
    @Embedded(prefix = "conversation_")
    val inflatedFields: InflatedFields?
) : IdAndRemoteIdEntity, LastUpdate {

    /**
     * An uninflated conversation, to be inserted with a generated id.
     */
    constructor(remoteId: String, lastUpdateDatetime: OffsetDateTime) :
        this(0, remoteId, lastUpdateDatetime, false, null)

    /**
     * An inflated conversation built from the server's details.
     */
    @Suppress("LongParameterList")
    constructor(
        createdByliveUserId: Long,
        apiId: String,
        lastUpdate: OffsetDateTime,
        creationTime: OffsetDateTime?,
        name: String?,
        description: String?,
        type: Tried<Type, Error>,
        isHidden: Boolean,
        isScheduledMeeting: Boolean,
        isActive: Boolean,
        isMuted: Boolean,
        isCrossPod: Boolean,
        isPublicRoom: Boolean,
        isDiscoverable: Boolean,
        isReadOnly: Boolean,
        isCopyDisabled: Boolean,
        isMemberCanAddOtherMember: Boolean,
        isAccessRequested: Boolean,
        isGroup: Boolean,
        memberCount: Int?
    ) : this(
        createdByliveUserId, apiId, lastUpdate, true,
        InflatedFields(
            creationTime, name, description, type, isHidden, isScheduledMeeting, isActive, isMuted,
            isCrossPod, isPublicRoom, isDiscoverable, isReadOnly, isCopyDisabled,
            isMemberCanAddOtherMember, isAccessRequested, isGroup, memberCount
        )
    )

    // The order matters: IM is 0 and ROOM is 1.
    enum class Type {
        IM,
        ROOM
    }

    @Suppress("LongParameterList")
    data class InflatedFields(
        @ColumnInfo(name = "creation_datetime")
        val creationDatetime: OffsetDateTime?,
        @ColumnInfo(name = "title")
        val title: String?,
        @ColumnInfo(name = "description")
        val description: String?,
        @Ignore
        val type: Tried<Type, Error>?,
        @ColumnInfo(name = "is_hidden")
        val isHidden: Boolean,
        @ColumnInfo(name = "is_scheduled_meeting")
        val isScheduledMeeting: Boolean,
        @ColumnInfo(name = "is_active")
        val isActive: Boolean,
        @ColumnInfo(name = "is_muted")
        val isMuted: Boolean,
        @ColumnInfo(name = "is_cross_pod")
        val isCrossPod: Boolean,
        @ColumnInfo(name = "is_public_room")
        val isPublicRoom: Boolean,
        @ColumnInfo(name = "is_discoverable")
        val isDiscoverable: Boolean,
        @ColumnInfo(name = "is_read_only")
        val isReadOnly: Boolean,
        @ColumnInfo(name = "is_copy_disabled")
        val isCopyDisabled: Boolean,
        @ColumnInfo(name = "is_member_can_add_other_member")
        val isMemberCanAddOtherMember: Boolean,
        @ColumnInfo(name = "is_access_requested")
        val isAccessRequested: Boolean,
        @ColumnInfo(name = "is_group")
        val isGroup: Boolean,
        @ColumnInfo(name = "member_count")
        val memberCount: Int?
    ) {

        /**
         * Room stores the ignored type through this wrapper, in the room_wrapper_type_* columns.
         */
        @Embedded(prefix = "room_wrapper_type_")
        val internalRoomWrapperType: RoomWrapperConversationType? =
            type?.let { RoomWrapperConversationType(it.value, it.error) }

        /**
         * Room reads rows through this constructor; a null wrapper gives a null type.
         */
        @Suppress("LongParameterList")
        constructor(
            creationDatetime: OffsetDateTime?,
            title: String?,
            description: String?,
            internalRoomWrapperType: RoomWrapperConversationType?,
            isHidden: Boolean,
            isScheduledMeeting: Boolean,
            isActive: Boolean,
            isMuted: Boolean,
            isCrossPod: Boolean,
            isPublicRoom: Boolean,
            isDiscoverable: Boolean,
            isReadOnly: Boolean,
            isCopyDisabled: Boolean,
            isMemberCanAddOtherMember: Boolean,
            isAccessRequested: Boolean,
            isGroup: Boolean,
            memberCount: Int?
        ) : this(
            creationDatetime, title, description, internalRoomWrapperType?.toTried(), isHidden,
            isScheduledMeeting, isActive, isMuted, isCrossPod, isPublicRoom, isDiscoverable,
            isReadOnly, isCopyDisabled, isMemberCanAddOtherMember, isAccessRequested, isGroup,
            memberCount
        )

        data class RoomWrapperConversationType(
            @ColumnInfo(name = "value")
            override val value: Type?,
            @Embedded(prefix = "error_")
            override val error: Error?
        ) : TriedInterface<Type, Error>
    }
}
