package com.torrotra.modules.domain

import androidx.room.ColumnInfo

/**
 * Queries must alias their columns to id and remote_id for Room to fill this.
 */
data class DefaultIdAndRemoteIdEntity(
    @ColumnInfo(name = "id")
    override val id: Long,
    @ColumnInfo(name = "remote_id")
    override val remoteId: String
) : IdAndRemoteIdEntity
