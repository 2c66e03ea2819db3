/*
 * Wraps Firebase Crashlytics so that every call first checks the app policy's crash-reporting
 * flag. init turns Crashlytics collection on or off to match that flag. The other methods re-read
 * the flag on each call and do nothing while it is off, so a policy change affects them without
 * another init.
 */
package com.torrotra.android.logging;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.torrotra.android.BaseApp;

import timber.log.Timber;

/**
 * Class that acts like a wrapper around Google's Crashlytics functionality.
 */
public final class RemoteLogging {

    public static void init() {
        boolean allowRemoteLoggingReparts = isCrashReportingAllowed();
        Timber.tag("Crashlytics").d(allowRemoteLoggingReparts ? "Init with remote logging enabled" : "Init with remote logging disabled");
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(allowRemoteLoggingReparts);
    }

    public static void setUserIdentifier(@NonNull final String userId) {
        if (isCrashReportingAllowed()) {
            Timber.tag("Crashlytics").d("Set user identifier to '%s'", userId);
            FirebaseCrashlytics.getInstance().setUserId(userId);
        }
    }

    public static void clearUserIdentifier() {
        if (isCrashReportingAllowed()) {
            Timber.tag("Crashlytics").d("Clear user identifier");
            FirebaseCrashlytics.getInstance().setUserId("");
        }
    }

    public static void setPodName(@NonNull final String podName) {
        if (isCrashReportingAllowed()) {
            Timber.tag("Crashlytics").d("Set pod name to '%s'", podName);
            FirebaseCrashlytics.getInstance().setCustomKey("pod", podName);
        }
    }

    public static void log(@NonNull String logMessage, Object... objects) {
        if (isCrashReportingAllowed()) {
            // The message is formatted only when reporting is allowed; a format string that does
            // not match its arguments makes String.format throw here.
            FirebaseCrashlytics.getInstance().log(String.format(logMessage, objects));
        }
    }

    public static void logException(@NonNull final Throwable exception) {
        if (isCrashReportingAllowed()) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    public static boolean isCrashReportingAllowed() {
        // Read fresh from the app policy on each call; nothing is cached.
        return BaseApp.getCoreComponentFactory().getAppPolicy().advancedAllows().crashReporting();
    }
}
