/*
 * String helpers layered on commons-lang StringUtils, so callers get its methods as well. It adds
 * trimming of an Editable, null-tolerant content comparison, splitting with trimming, email checks
 * and a timestamped name.
 */
package com.torrotra.android.utils;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class StringUtils extends org.apache.commons.lang.StringUtils {

    @NonNull
    public static SpannableStringBuilder cloneAndTrim(@NonNull Editable editable) {
        int length = editable.length();
        int start, end;
        // Advances start past leading characters at or below ' ' (spaces and control characters),
        // then backs end over trailing ones, like String.trim. For "  ab\n", start is 2 and end is
        // 4, and the copy keeps the spans in that range.
        for (start = 0; start < length && editable.charAt(start) <= ' '; start++) {
        }
        for (end = length; end > start && editable.charAt(end - 1) <= ' '; end--) {
        }
        return new SpannableStringBuilder(editable, start, end);
    }

    public static boolean contentEquals(@Nullable CharSequence cs1, @Nullable CharSequence cs2) {
        // Null and empty count as equal, so null vs "" gives true while null vs "a" gives false.
        if ((cs1 == null || cs1.length() == 0) && (cs2 == null || cs2.length() == 0)) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        if (cs1.length() != cs2.length()) {
            return false;
        }
        for (int i = 0; i < cs1.length() && i < cs2.length(); i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public static boolean contentNotEquals(@Nullable CharSequence first, @Nullable CharSequence second) {
        return !contentEquals(first, second);
    }

    public static String genFileNameBasedOnTime() {
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy MM/dd/yy H:mm:ss zzz");
        return "Android " + fmt.print(new DateTime());
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isNullOrEmptyTrimmed(@Nullable String str) {
        return str == null || str.trim().isEmpty();
    }

    @NonNull
    public static List<String> splitAndTrim(@Nullable String toSplit, @Nullable String delimiter) {
        ArrayList<String> list = new ArrayList<>();
        if (toSplit != null) {
            // commons-lang split treats each delimiter character as a separator and merges
            // adjacent separators, so no empty tokens appear. It splits on whitespace when
            // delimiter is null, and a null input yields an empty list.
            for (String value : StringUtils.split(toSplit, delimiter)) {
                list.add(value.trim());
            }
        }
        return list;
    }

    public static String nullToEmpty(@Nullable String s) {
        return s == null ? "" : s;
    }
}
