package com.torrotra.android.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;

import c.f.a.d.l.h_2;
import c.f.d.c_2;
import c.f.d.h.FirebaseCrashlytics;
import c.f.d.h.e.b_2;
import c.f.d.h.e.k.i0;
import c.f.d.h.e.k.o;
import c.f.d.h.e.k.o0;
import c.f.d.h.e.k.v;

import com.torrotra.android.BaseApp;

import java.util.Map;

import timber.log.Timber;

/**
 * Class that acts like a wrapper around Google's Crashlytics functionality.
 */
public final class RemoteLogging {

    /**
     * Applies the crash-reporting policy to Crashlytics collection and persists it. A policy
     * change after this call reaches collection only when init runs again.
     */
    public static void init() {
        boolean allowRemoteLoggingReparts = isCrashReportingAllowed();
        Timber.tag("Crashlytics").d(allowRemoteLoggingReparts ? "Init with remote logging enabled" : "Init with remote logging disabled");
        // Applies and persists the Crashlytics collection setting
        i0 core = FirebaseCrashlytics.getInstance().a;
        Boolean enabled = allowRemoteLoggingReparts;
        o0 dataCollection = core.c_4;
        synchronized (dataCollection) {
            if (enabled != null) {
                dataCollection.f = false;
            }
            Boolean resolvedEnabled;
            if (enabled != null) {
                resolvedEnabled = enabled;
            } else {
                c_2 app = dataCollection.b;
                app.a();
                resolvedEnabled = dataCollection.a(app.a);
            }
            dataCollection.g = resolvedEnabled;
            SharedPreferences.Editor editor = dataCollection.a.edit();
            if (enabled != null) {
                // Written with commit(), which blocks until the preference is saved.
                editor.putBoolean("firebase_crashlytics_collection_enabled", enabled);
            } else {
                editor.remove("firebase_crashlytics_collection_enabled");
            }
            editor.commit();
            synchronized (dataCollection.c_4) {
                if (dataCollection.b()) {
                    if (!dataCollection.e) {
                        dataCollection.d.b(null);
                        dataCollection.e = true;
                    }
                } else if (dataCollection.e) {
                    dataCollection.d = new h_2<>();
                    dataCollection.e = false;
                }
            }
        }
    }

    public static void setUserIdentifier(@NonNull final String userId) {
        if (isCrashReportingAllowed()) {
            // The identifier also goes to the debug log in plain text.
            Timber.tag("Crashlytics").d("Set user identifier to '%s'", userId);
            FirebaseCrashlytics.getInstance().d(userId);
        }
    }

    public static void clearUserIdentifier() {
        if (isCrashReportingAllowed()) {
            Timber.tag("Crashlytics").d("Clear user identifier");
            FirebaseCrashlytics.getInstance().d("");
        }
    }

    /**
     * Does nothing when crash reporting is not allowed.
     */
    public static void setPodName(@NonNull final String podName) {
        if (isCrashReportingAllowed()) {
            Timber.tag("Crashlytics").d("Set pod name to '%s'", podName);
            v controller = FirebaseCrashlytics.getInstance().a.g;
            try {
                controller.e.c("pod", podName);
            } catch (IllegalArgumentException e) {
                Context context = controller.b;
                if (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    throw e;
                }
                b_2.a.d("Attempting to set custom attribute with null key, ignoring.");
                return;
            }
            Map<String, String> attributes = controller.e.a();
            controller.f.b(new o(controller, attributes));
        }
    }

    public static void log(@NonNull String logMessage, Object... objects) {
        if (isCrashReportingAllowed()) {
            // logMessage is a String.format pattern, so a literal % must be written %%. Formatting
            // only happens when reporting is allowed.
            FirebaseCrashlytics.getInstance().b(String.format(logMessage, objects));
        }
    }

    public static void logException(@NonNull final Throwable exception) {
        if (isCrashReportingAllowed()) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    /**
     * Read from the app policy on every call, so each method follows the current policy.
     */
    public static boolean isCrashReportingAllowed() {
        return BaseApp.getCoreComponentFactory().getAppPolicy().advancedAllows().crashReporting();
    }
}
