/*
 * Stores OffsetDateTime values as ISO-8601 text with an offset and parses them back with the same
 * formatter, so each value keeps its own offset; null passes through both ways.
 */
package com.torrotra.modules.database.converter

import androidx.room.TypeConverter

import com.torrotra.modules.logging.Log

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

internal class OffsetDateTimeConverter {
    @TypeConverter
    fun fromOffsetDateTime(dateTime: OffsetDateTime?) = dateTime?.format(formatter)

    /**
     * Text that does not parse, including text that lacks an offset, is logged and read as null
     * instead of failing the query.
     */
    @TypeConverter
    fun toOffsetDateTime(dateTime: String?) = try {
        dateTime?.let { formatter.parse(dateTime, OffsetDateTime::from) }
    } catch (e: DateTimeParseException) {
        Log.e(e, "Error while converting datetime '$dateTime'")
        null
    }

    companion object {
        private val formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
    }
}
