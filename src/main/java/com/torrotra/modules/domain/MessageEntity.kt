/*
 * Common base exposing message id, update time and range for message spans; Room ignores these
 * base properties.
 */
package com.torrotra.modules.domain

import androidx.room.Ignore
import java.time.OffsetDateTime

sealed class MessageEntity(
    @Ignore open val messageId: Long,
    @Ignore override val lastUpdateDatetime: OffsetDateTime,
    @Ignore open val range: MessageEntityRange
) : LastUpdate
