/*
 * A string-or-error result that Room can embed, stored as a value column plus error_-prefixed
 * columns.
 */
package com.torrotra.modules.domain

import androidx.room.ColumnInfo
import androidx.room.Embedded

data class RoomWrapperString(
        @ColumnInfo(name = "value") override val value: String?,
        @Embedded(prefix = "error_") override val error: Error?,
) : TriedInterface<String, Error>
