/*
 * Stores MessageState.State in a text column by its constant name and reads it back; null passes
 * through both ways.
 */
package com.torrotra.modules.database.converter

import androidx.room.TypeConverter

import com.torrotra.modules.domain.MessageState
import com.torrotra.modules.logging.Log

internal class MessageStateConverter {
    @TypeConverter
    fun fromMessageState(state: MessageState.State?) = state?.name

    /**
     * A stored name that matches no constant, such as a renamed one, is logged and read as null
     * instead of being thrown.
     */
    @TypeConverter
    fun toMessageState(state: String?) = try {
        state?.let { MessageState.State.valueOf(state) }
    } catch (e: IllegalArgumentException) {
        Log.e(e, "Error while converting message state '$state'")
        null
    }
}
