/*
 * Thin wrappers over a native logging call, each calling it inside a try that swallows any
 * Throwable.
 */
package com.solmetro.gt.ndkproxy.util;

/**
 * The GTLog object provides a mean of loggin to ICC
 * lib.
 */


public final class GTLog {

    private static native void log(int level, String text);

    public static void logSafely(int level, String text) {
        try {
            log(level, text);
        } catch (Throwable ignored) {

        }
    }

    public static void logWithTag(int level, String tag, String message) {

        try {
            // Messages are sent newline-terminated and, when a tag is given, as "tag message". A
            // null message throws inside the try, so nothing is logged.
            if (!message.endsWith("\n")) {
                message = message + "\n";
            }
            if (null != tag) {
                message = tag + " " + message;
                log(level, message);
            } else {
                log(level, message);
            }
        } catch (Throwable ignored) {

        }
    }

    public static void logException(int level, String location, Throwable e) {
        String message = location + " [" + e.toString() + "]\n";
        try {
            log(level, message);
        } catch (Throwable ignored) {

        }
    }
}
