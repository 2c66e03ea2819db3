/*
 * Defines the Room table row for a user, with every column prefixed "user_". Room generates the
 * local id when a row is inserted with id 0. The nested Avatar is flattened into columns prefixed
 * "user_avatar_", such as user_avatar_default_url and user_avatar_thumbnail_url.
 */
package com.torrotra.modules.domain

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.time.OffsetDateTime

/**
 * Inserting a second row with an existing user_remote_id violates this unique index.
 */
@Entity(
    tableName = "user",
    indices = [
        Index(value = ["user_remote_id"], unique = true)
    ]
)
/**
 * OffsetDateTime is not a built-in Room column type, so storing lastUpdateDatetime needs a Room
 * type converter.
 */
data class User(

    @ColumnInfo(name = "user_id")
    @PrimaryKey(autoGenerate = true)
    override val id: Long = 0,

    @ColumnInfo(name = "user_remote_id")
    override val remoteId: String,

    @ColumnInfo(name = "user_last_update_datetime")
    override val lastUpdateDatetime: OffsetDateTime,

    @ColumnInfo(name = "user_first_name")
    val firstName: String? = null,

    @ColumnInfo(name = "user_last_name")
    val lastName: String? = null,

    @ColumnInfo(name = "user_pretty_name")
    val prettyName: String,

    @Embedded(prefix = "user_avatar_")
    val avatar: Avatar? = null,

    @ColumnInfo(name = "user_email")
    val email: String? = null,

    @ColumnInfo(name = "user_company_name")
    val companyName: String? = null,

    @ColumnInfo(name = "user_department_name")
    val departmentName: String? = null,

    @ColumnInfo(name = "user_location")
    val location: String? = null,

    @ColumnInfo(name = "user_title")
    val title: String? = null,

    @ColumnInfo(name = "user_mobile_phone_number")
    val mobilePhoneNumber: String? = null,

    @ColumnInfo(name = "user_work_phone_number")
    val workPhoneNumber: String? = null,

    @ColumnInfo(name = "user_is_cross_pod")
    val isCrossPod: Boolean = false,

    ) : IdAndRemoteIdEntity, LastUpdate {

    /**
     * When both URL columns read back as null, Room leaves avatar null instead of building an
     * empty Avatar.
     */
    data class Avatar(
        @ColumnInfo(name = "default_url")
        val defaultUrl: String? = null,
        @ColumnInfo(name = "thumbnail_url")
        val thumbnailUrl: String? = null
    )
}
