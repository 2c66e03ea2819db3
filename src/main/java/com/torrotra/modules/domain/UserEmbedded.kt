/*
 * Carries a user's local id, remote id and pretty name under the plain column names id, remote_id
 * and pretty_name.
 */
package com.torrotra.modules.domain

import androidx.room.ColumnInfo

data class UserEmbedded(

    @ColumnInfo(name = "id")
    override val id: Long,

    @ColumnInfo(name = "remote_id")
    override val remoteId: String,

    @ColumnInfo(name = "pretty_name")
    val prettyName: String

) : IdAndRemoteIdEntity
