package com.torrotra.modules.time

import java.time.Clock
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.concurrent.TimeUnit

val DEFAULT_CLOCK: Clock = Clock.systemUTC()

/**
 * Utility function to get the current time from a clock.
 */
fun now(clock: Clock = DEFAULT_CLOCK): OffsetDateTime {
    return OffsetDateTime.now(clock)
}

/**
 * The current time from this clock, as [now] gives it.
 */
@JvmName("nowOf")
fun Clock.now(): OffsetDateTime = now(this)

/**
 * Converts a Long epoch timestamp in milliseconds into an OffsetDateTime with UTC offset
 */
fun Long.toOffsetDateTime(): OffsetDateTime {
    // Example: 1500 gives second 1 plus 500,000,000 nanoseconds, both at UTC.
    return OffsetDateTime.of(
        LocalDateTime.ofEpochSecond(
            TimeUnit.MILLISECONDS.toSeconds(this),
            TimeUnit.MILLISECONDS.toNanos(this % 1000).toInt(),
            ZoneOffset.UTC
        ),
        ZoneOffset.UTC
    )
}

/**
 * Any sub-millisecond part is dropped by toEpochMilli.
 */
fun OffsetDateTime.toTimestamp() = this.toInstant().toEpochMilli()
