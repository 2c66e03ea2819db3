/*
 * Writes native log lines through GTLog.logSafely in the form [M]class(line):message. followed by
 * a newline. The line comes from the top frame of the passed throwable, so callers passing new
 * Throwable() record their own line.
 */
package com.solmetro.gd.logging;


import com.solmetro.gt.ndkproxy.util.GTLog;

public final class NativeErrorLog {
    public static void logWarning(Throwable throwable, String className, String message) {
        writeLog(throwable, 13, className, message);
    }

    public static void logError(Throwable throwable, String className, String message) {
        writeLog(throwable, 12, className, message);
    }

    public static void logDebug(Throwable throwable, String className, String message) {
        writeLog(throwable, 16, className, message);
    }

    public static void logException(String className, String issue, Throwable e) {
        writeLog(e, 12, className, issue);
        writeLog(e, 12, className, new StringBuilder("Exception occurred ").append(e.toString()).toString());
        writeLog(e, 12, className, "stack: trace:");
        StackTraceElement[] stackTraceElements = e.getStackTrace();

        // Stack frames go straight to GTLog without the [M] prefix and are numbered from 0.
        for(int idx = 0; idx < stackTraceElements.length; ++idx) {
            GTLog.logSafely(12, idx + ": " + stackTraceElements[idx].toString() + "\n");
        }

    }

    private static void writeLog(Throwable th, int logLevel, String className, String message) {
        StackTraceElement st = th.getStackTrace()[0];
        GTLog.logSafely(logLevel, new StringBuilder("[M]").append(className).append("(").append(st.getLineNumber()).
        		append("):").append(message).append(".\n").toString());
    }

}
