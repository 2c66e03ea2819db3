/*
 * Formats millisecond timestamps for display using patterns from string resources. It picks 12- or
 * 24-hour forms from the device setting and uses relative labels for today, yesterday and the last
 * minute. Calendar days are compared as LocalDate values in the default time zone, with now taken
 * from ClockUtils.currentTimeMillis. formattedRelativeDate and formattedRelativeDateTime handle
 * today themselves and pass other days to formattedPastDate. Two helpers parse and print
 * time-of-day strings in UTC.
 */
package com.torrotra.android.utils;

import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;

import timber.log.Timber;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class TimeHelper {

    @NonNull
    public static String formattedPastDate(long time, @NonNull LocalDate today, @NonNull LocalDate date) {
        // Checked in order: exactly one day before today gives the yesterday label, the same
        // calendar year gives the week/month/day pattern, and anything else the pattern with a
        // year. With today 10 March, 9 March is yesterday and 1 January of the same year uses the
        // short pattern. Dates after today also fall through to the two patterns.
        if (today.minusDays(1).compareTo(date) == 0) {
            return BaseApp.getContext().getResources().getString(R.string.str_generic_token_yesterday);
        } else if (today.year().equals(date.year())) {
            DateTimeFormatter formatter =
                    DateTimeFormat.forPattern(BaseApp.getContext().getResources().getString(R.string.str_date_format_week_month_day));
            return formatter.print(time);
        } else {
            DateTimeFormatter formatter =
                    DateTimeFormat.forPattern(BaseApp.getContext().getResources().getString(R.string.str_date_format_month_day_year));
            return formatter.print(time);
        }
    }

    @NonNull
    public static LocalDate getToday() {
        return new LocalDate(ClockUtils.currentTimeMillis());
    }

    @NonNull
    public static String formattedDateOfForwardedMessage(long time) {
        DateTimeFormatter formatter =
                DateTimeFormat.forPattern(BaseApp.getContext().getResources().getString(R.string.str_date_format_forwarded_message));
        return formatter.print(time);

    }

    @NonNull
    public static String formattedDateTime(long time) {
        if (DateFormat.is24HourFormat(BaseApp.getContext())) {
            DateTimeFormatter formatter =
                    DateTimeFormat.forPattern(BaseApp.getContext().getResources().getString(R.string.str_date_format_24h_long));
            return formatter.print(time);
        } else {
            DateTimeFormatter formatter = DateTimeFormat.forPattern(BaseApp.getContext().getResources().getString(R.string.str_date_format_12h_long));
            return formatter.print(time);
        }
    }

    @NonNull
    public static String formattedIsoDateTime(long time) {
        DateTimeFormatter formatter =
                DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        return formatter.print(time);
    }

    @NonNull
    public static String formattedRelativeDate(long time) {
        // Zero and negative times give an empty string.
        if (time <= 0L) {
            return StringUtils.EMPTY;
        }
        LocalDate today = getToday();
        LocalDate date = new LocalDate(time);
        if (today.compareTo(date) == 0) {
            return BaseApp.getContext().getString(R.string.str_generic_token_today);
        }
        return formattedPastDate(time, today, date);
    }

    @NonNull
    public static String formattedRelativeDateTime(long time) {
        if (time <= 0L) {
            return StringUtils.EMPTY;
        }
        LocalDate today = getToday();
        LocalDate date = new LocalDate(time);
        if (today.compareTo(date) == 0) {
            return formattedTime(time);
        }
        return formattedPastDate(time, today, date);
    }

    @NonNull
    public static String formattedRelativeTime(long time) {
        if (time <= 0L) {
            return StringUtils.EMPTY;
        }
        DateTime then = new DateTime(time);
        DateTime now = new DateTime(ClockUtils.currentTimeMillis());
        Minutes minutesBetween = Minutes.minutesBetween(then, now);
        // minutesBetween truncates, so anything under 60 seconds old, and any time in the future,
        // counts as just now. Older times show only the time of day, with no date.
        if (minutesBetween.isLessThan(Minutes.ONE)) {
            // less than 1 min
            return BaseApp.getContext().getResources().getString(R.string.str_generic_token_just_now);
        }

        return formattedTime(time);
    }

    @NonNull
    public static String formattedTime(long time) {
        if (DateFormat.is24HourFormat(BaseApp.getContext())) {
            DateTimeFormatter formatter =
                    DateTimeFormat.forPattern(BaseApp.getContext().getResources().getString(R.string.str_time_format_24h));
            return formatter.print(time);
        } else {
            DateTimeFormatter formatter =
                    DateTimeFormat.forPattern(BaseApp.getContext().getResources().getString(R.string.str_time_format_12h));
            return formatter.print(time);
        }
    }

    @Nullable
    public static Long stringUtcTimeToTimestamp(@NonNull String utcTime) {
        try {
            // The pattern has no date fields, so the result is the offset from midnight UTC on the
            // epoch day: "01:02:03" gives 3723000. Unparseable input is logged and returns null.
            final DateTimeFormatter formatter = DateTimeFormat.forPattern("H:m:s").withZoneUTC();
            return formatter.parseMillis(utcTime);
        } catch (Exception e) {
            Timber.e(e, "Could not convert '%s' to timestamp", utcTime);
            return null;
        }
    }

    @NonNull
    public static String formattedUtcTime(long timestamp) {
        // Prints only the UTC time of day, so 3723000 gives "01:02:03" and any date part of the
        // timestamp is dropped.
        final DateTimeFormatter formatter = DateTimeFormat.forPattern("HH:mm:ss").withZoneUTC();
        return formatter.print(timestamp);
    }

    public static boolean isDateToday(long time) {
        final LocalDate today = getToday();
        // Same day comparison as formattedRelativeDate, but with no special case for zero or
        // negative times.
        final LocalDate messageDate = new LocalDate(time);
        return today.compareTo(messageDate) == 0;
    }
}
