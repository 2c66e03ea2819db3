package com.torrotra.modules.domain

import java.time.OffsetDateTime

/**
 * Implemented by entities that record when they were last updated.
 */
interface LastUpdate {
    val lastUpdateDatetime: OffsetDateTime
}
