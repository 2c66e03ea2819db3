package com.torrotra.android.logging;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.Locale;

import timber.log.Timber;

/**
 * Keeps the app's recent log lines (info and above) so the user can view and copy them: the
 * newest {@link #MAX_LINES} lines, as HTML with the time and tag in bold and lines separated by
 * "&lt;br /&gt;".
 */
public class DiskLogTree extends Timber.Tree {

    public static final int MAX_LINES = 2000;

    private static final Deque<String> LINES = new ArrayDeque<>();

    @Override
    protected boolean isLoggable(@Nullable String tag, int priority) {
        return priority >= Log.INFO;
    }

    @Override
    protected void log(int priority, @Nullable String tag, @NonNull String message, @Nullable Throwable t) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // Plain text but for the markup Log.copyLogsToClipBoard takes out again: the bold header
        // and "<br />" for each line break of the message.
        String line = "<b>" + time + (tag != null ? " " + tag : "") + "</b> "
                + message.replace("\n", "<br />");
        synchronized (LINES) {
            LINES.addLast(line);
            while (LINES.size() > MAX_LINES) {
                LINES.removeFirst();
            }
        }
    }

    /**
     * The kept lines, oldest first.
     */
    @NonNull
    public static String getLog() {
        synchronized (LINES) {
            return String.join("<br />", LINES);
        }
    }
}
