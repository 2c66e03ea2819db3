/*
 * Stores MessageCustomEntity.Type in a text column by its constant name and reads it back; null
 * passes through both ways.
 */
package com.torrotra.modules.database.converter

import androidx.room.TypeConverter

import com.torrotra.modules.domain.MessageCustomEntity
import com.torrotra.modules.logging.Log

internal class MessageCustomEntityTypeConverter {
    @TypeConverter
    fun fromMessageCustomEntityType(type: MessageCustomEntity.Type?) = type?.name

    /**
     * A stored name that matches no current constant, such as one renamed after the row was
     * written, is logged and read as null.
     */
    @TypeConverter
    fun toMessageCustomEntityType(type: String?) = try {
        type?.let { MessageCustomEntity.Type.valueOf(type) }
    } catch (e: IllegalArgumentException) {
        Log.e(e, "Error while converting message custom entity type '$type'")
        null
    }
}
