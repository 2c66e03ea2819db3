/*
 * Builds one analytics log line: ANALYTICS_LIB, then optionally the simple class name, then the
 * calling thread's id and a caller tag, each followed by a colon. The message and a newline come
 * next, and a printed stack trace is appended when one is given.
 */
package com.solmetro.gd.analytics3;

import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * @ignore Formats analytics messages
 */
public class AnalyticsMessageFormatter {

    public AnalyticsMessageFormatter() {
    }

    public static String format(boolean includeClassName, Object classObj, String callerName, String message, Throwable stackTrace) {
        int capacity;

        // Presizes the builder to the message length plus 64, or plus 512 when a trace will be
        // printed. For example, a 10-char message with no trace gives 74, and the builder still
        // grows past that if needed.
        if (null == stackTrace) {
            capacity = ((null != message) ? message.length() : 0) + 64;
        } else {
            capacity = ((null != message) ? message.length() : 0) + 512;
        }

        StringBuilder sb = new StringBuilder(capacity);
        sb.append("ANALYTICS_LIB").append(":");
        if (includeClassName) {
            if (null != classObj) {
                // A Class argument yields its own simple name rather than the text Class.
                if (classObj instanceof Class) {
                    sb.append(((Class)classObj).getSimpleName());
                } else {
                    sb.append(classObj.getClass().getSimpleName());
                }
            }

            sb.append(":");
        }

        sb.append((long)Process.myTid()).append(":");
        if (null != callerName) {
            sb.append(callerName).append(": ");
        } else {
            sb.append(" ");
        }

        sb.append(message).append("\n");
        if (null != stackTrace) {
            sb.append("StackTrace:\n");
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            stackTrace.printStackTrace(pw);
            sb.append(sw.toString());
        }

        return sb.toString();
    }
}
