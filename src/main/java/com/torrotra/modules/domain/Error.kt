package com.torrotra.modules.domain

import androidx.room.ColumnInfo
import com.torrotra.modules.logging.Log

/**
 * Embedded with an "error_" prefix, so it becomes the error_message and error_code columns.
 */
data class Error(
    @ColumnInfo(name = "message")
    val message: String?,
    @ColumnInfo(name = "code")
    val code: ErrorCode?
) {

    companion object {

        /**
         * Logs the error held by [tried], if any, and returns [tried] unchanged.
         */
        fun <T : Tried<*, Error>> logError(tried: T): T {
            tried.error?.let { Log.e("%s: %s", it.code, it.message) }
            return tried
        }

        @JvmName("logErrorOf")
        fun <T : Tried<*, Error>> T.logError(): T = logError(this)
    }
}
