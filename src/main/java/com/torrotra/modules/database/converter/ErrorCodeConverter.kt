/*
 * Stores ErrorCode in a text column by its constant name and reads it back; null passes through
 * both ways.
 */
package com.torrotra.modules.database.converter

import androidx.room.TypeConverter

import com.torrotra.modules.domain.ErrorCode
import com.torrotra.modules.logging.Log

internal class ErrorCodeConverter {
    @TypeConverter
    fun fromErrorCode(errorCode: ErrorCode?) = errorCode?.name

    /**
     * A stored name that matches no constant, such as a renamed one, is logged and read as null
     * instead of being thrown.
     */
    @TypeConverter
    fun toErrorCode(errorCode: String?) = try {
        errorCode?.let { ErrorCode.valueOf(errorCode) }
    } catch (e: IllegalArgumentException) {
        Log.e(e, "Error while converting message maestro type '$errorCode'")
        null
    }
}
