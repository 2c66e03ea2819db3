/*
 * Stores Message.Type in a text column by its constant name and reads it back; null passes through
 * both ways.
 */
package com.torrotra.modules.database.converter

import androidx.room.TypeConverter

import com.torrotra.modules.domain.Message
import com.torrotra.modules.logging.Log

internal class MessageTypeConverter {
    @TypeConverter
    fun fromMessageType(type: Message.Type?) = type?.name

    /**
     * A stored name that matches no constant, such as a renamed one, is logged and read as null
     * instead of being thrown.
     */
    @TypeConverter
    fun toMessageType(type: String?) = try {
        type?.let { Message.Type.valueOf(type) }
    } catch (e: IllegalArgumentException) {
        Log.e(e, "Error while converting message type '$type'")
        null
    }
}
