package com.solmetro.gd.analytics3;

import android.content.Context;

import app.telemetry.ServiceRegistry;

import com.solmetro.gd.ndkproxy.GDLog;

import java.util.regex.Pattern;

/**
 * @ignore Analytics and debug logging facility.
 */
public class AnalyticsLogger {
    private static final Pattern NEW_LINE_REGEX = Pattern.compile("[\r\n]");
    private static final Pattern GMT_REGEX = Pattern.compile("GMT([-+]\\d{4})$");

    public AnalyticsLogger() {
    }

    /**
     * @ignore Verbose log
     * @return number of chars written to logfile (can be used to count bytes written to logcat).
     */
    public static int logVerbose(Object classObj, String message) {
        // Verbose and debug both use level 16. Info uses 14, warning 13 and error 12.
        return logInternal(16, "", classObj, message, (Throwable)null);
    }

    /**
     * @ignore Info log
     * @return number of chars written to logfile (can be used to count bytes written to logcat).
     */
    public static int logInfo(Object classObj, String message) {
        return logInternal(14, "", classObj, message, (Throwable)null);
    }

    /**
     * @ignore Error log
     * @return number of chars written to logfile (can be used to count bytes written to logcat).
     */
    public static int logError(Object classObj, String message) {
        return logInternal(12, "", classObj, message, (Throwable)null);
    }

    /**
     * @ignore Warning log
     * @return number of chars written to logfile (can be used to count bytes written to logcat).
     */
    public static int logWarning(Object classObj, String message) {
        return logInternal(13, "", classObj, message, (Throwable)null);
    }

    /**
     * @ignore Starts the asynchronous analytics setup task for the given context.
     */
    public static void initAnalytics(Context context) {
        // The task is built with a null argument and executed with the context as its only
        // parameter.
        new AnalyticsSetup.InitTask(null).execute(new Context[]{context});
    }

    /**
     * @ignore Debug log
     * @return number of chars written to logfile (can be used to count bytes written to logcat).
     */
    public static int logDebug(Object classObj, String message) {
        return logInternal(16, "", classObj, message, (Throwable)null);
    }

    /**
     * @ignore Debug log with an explicit tag
     * @param classObj Object or Class whose simple name appears in the log line.
     * @param tag String to represent the logging tag.
     * @return number of chars written to logfile (can be used to count bytes written to logcat).
     */
    public static int logDebugTagged(Object classObj, String tag, String message) {
        return logInternal(16, tag, classObj, message, (Throwable)null);
    }

    /**
     * @ignore Warning log for a class rather than an instance.
     * @return number of chars written to logfile (can be used to count bytes written to logcat).
     */
    public static int logClassWarning(Class cls, String message) {
        return logInternal(13, "", cls, message, (Throwable)null);
    }

    /**
     * @ignore Log exception details
     * @return number of chars written to logfile (can be used to count bytes written to logcat).
     */
    public static int logException(Object classObj, String tag, String message, Throwable stackTrace) {
        return logInternal(12, tag, classObj, message, stackTrace);
    }

    /**
     * Returns -1 without formatting anything when ServiceRegistry.logSink is null. If formatting
     * or logging throws, it returns 0. Otherwise it returns the length of the formatted string.
     */
    private static int logInternal(int logType, String tag, Object classObj, String message, Throwable stackTrace) {
        int bytesWritten = -1;
        if (ServiceRegistry.logSink != null) {
            bytesWritten = 0;

            try {
                // The tag becomes the caller name. The default "" tag yields lines like
                // "ANALYTICS_LIB:Foo:1234:: message".
                String logString = AnalyticsMessageFormatter.format(true, classObj, tag, message, stackTrace);
                GDLog.logIfEnabled(logType, logString);
                // The length is taken after logIfEnabled returns and counts chars, not encoded
                // bytes.
                bytesWritten = logString.length();
            } catch (Exception e) {
            }
        }


        return bytesWritten;

    }

}
