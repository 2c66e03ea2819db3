/*
 * Stores RSA private and public key strings in a table that holds at most one row, because the
 * inherited primary key always reads as zero.
 */
package com.torrotra.modules.domain

import androidx.room.ColumnInfo
import androidx.room.Entity
import java.time.OffsetDateTime

@Entity(tableName = "rsa_key")
data class RsaKey(
        @ColumnInfo(name = "rsa_key_private_key") val privateKey: String,
        @ColumnInfo(name = "rsa_key_public_key") val publicKey: String,
        @ColumnInfo(name = "rsa_key_last_update_datetime") override val lastUpdateDatetime: OffsetDateTime,
) : SingleInstanceIdEntity(), LastUpdate
