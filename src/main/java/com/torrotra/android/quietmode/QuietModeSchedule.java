package com.torrotra.android.quietmode;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.Date;

/**
 * Daily quiet-mode window. Start and end are instants whose time of day (in the device's time
 * zone) bound the window; an end earlier in the day than the start runs over midnight.
 */
public class QuietModeSchedule {

    public final long start;
    public final long end;

    public QuietModeSchedule(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public static long millisOfDay(long time) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return ((calendar.get(Calendar.HOUR_OF_DAY) * 60L + calendar.get(Calendar.MINUTE)) * 60L
                + calendar.get(Calendar.SECOND)) * 1000L + calendar.get(Calendar.MILLISECOND);
    }

    /**
     * True when the time of day of the date falls in [start, end).
     */
    public boolean isDateInSchedule(@NonNull Date date) {
        final long startOfDay = millisOfDay(start);
        final long endOfDay = millisOfDay(end);
        final long time = millisOfDay(date.getTime());
        if (startOfDay <= endOfDay) {
            return time >= startOfDay && time < endOfDay;
        }
        return time >= startOfDay || time < endOfDay;
    }
}
