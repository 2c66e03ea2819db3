/*
 * Start and end offsets of a span within a message.
 */
package com.torrotra.modules.domain

import androidx.room.ColumnInfo

data class MessageEntityRange(
        @ColumnInfo(name = "start") val start: Int,
        @ColumnInfo(name = "end") val end: Int,
)
