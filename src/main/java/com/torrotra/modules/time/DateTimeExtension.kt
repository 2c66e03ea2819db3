package com.torrotra.modules.time

import android.content.Context
import android.text.format.DateUtils
import com.torrotra.android.R
import java.time.Clock
import java.time.OffsetDateTime
import java.time.ZoneId

/**
 * Converts the receiver OffsetDateTime into a localized String using its context to get a
 * friendly and internationalized date time string. Returns null for a null receiver.
 */
fun OffsetDateTime?.formatRelativeDateTime(
    context: Context,
    clock: Clock = DEFAULT_CLOCK
): String? {
    if (this == null) return null
    // Both days are taken in the device's time zone, the one the time is printed in.
    val now = now(clock)
    val today = now.atZoneSameInstant(ZoneId.systemDefault()).toLocalDate()
    val targetDay = this.atZoneSameInstant(ZoneId.systemDefault()).toLocalDate()
    return if (today == targetDay) {
        DateUtils.formatDateTime(context, toTimestamp(), DateUtils.FORMAT_SHOW_TIME)
    } else if (today.minusDays(1) == targetDay) {
        context.getString(R.string.generic_token_yesterday)
    } else if (today.year == targetDay.year) {
        // A future date in the current year lands here too, not in the today or yesterday
        // branches.
        DateUtils.formatDateTime(
            context, toTimestamp(),
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH or
                DateUtils.FORMAT_NO_YEAR
        )
    } else {
        // Dates in any other year, past or future, keep the year.
        DateUtils.formatDateTime(
            context, toTimestamp(),
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
        )
    }
}
