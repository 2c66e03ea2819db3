package com.torrotra.modules.logging.crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torrotra.modules.logging.Logger

/**
 * Only error calls reach Crashlytics. Every other level is a no-op, so warnings and lower never
 * show up in crash reports.
 */
object CrashlyticsLogger : Logger {

    /**
     * The tag is dropped and the same logger is returned, so tagged error calls still reach
     * Crashlytics, just without a tag.
     */
    override fun tag(tag: String): Logger {
        return this
    }

    override fun e(t: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(t)
    }

    override fun e(t: Throwable, message: String, vararg args: Any?) {
        // The message goes into the Crashlytics log before the exception is recorded, so it is
        // among the log lines sent with that exception's report.
        e(message, *args)
        e(t)
    }

    override fun e(message: String, vararg args: Any?) {
        // The message must be a valid format string for args. It is parsed even when args is
        // empty, so a stray '%' can throw.
        FirebaseCrashlytics.getInstance().log(String.format(message, *args))
    }

    override fun d(t: Throwable) {
        // NOTE: CrashlyticsLogger is for logging errors only.
    }

    override fun d(t: Throwable, message: String, vararg args: Any?) {
        // NOTE: CrashlyticsLogger is for logging errors only.
    }

    override fun d(message: String, vararg args: Any?) {
        // NOTE: CrashlyticsLogger is for logging errors only.
    }

    override fun i(t: Throwable) {
        // NOTE: CrashlyticsLogger is for logging errors only.
    }

    override fun i(t: Throwable, message: String, vararg args: Any?) {
        // NOTE: CrashlyticsLogger is for logging errors only.
    }

    override fun i(message: String, vararg args: Any?) {
        // NOTE: CrashlyticsLogger is for logging errors only.
    }

    override fun v(t: Throwable) {
        // NOTE: CrashlyticsLogger is for logging errors only.
    }

    override fun v(t: Throwable, message: String, vararg args: Any?) {
        // NOTE: CrashlyticsLogger is for logging errors only.
    }

    override fun v(message: String, vararg args: Any?) {
        // NOTE: CrashlyticsLogger is for logging errors only.
    }

    override fun w(t: Throwable) {
        // NOTE: CrashlyticsLogger is for logging errors only.
    }

    override fun w(t: Throwable, message: String, vararg args: Any?) {
        // NOTE: CrashlyticsLogger is for logging errors only.
    }

    override fun w(message: String, vararg args: Any?) {
        // NOTE: CrashlyticsLogger is for logging errors only.
    }
}
