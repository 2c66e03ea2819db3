/*
 * Holds shared analytics engine state in one static instance: the application, the timezone
 * receiver, the lifecycle tracker, the settings store, and flags that record which registrations
 * are active. Each register method checks its flag and the objects it needs, then sets the flag,
 * so repeated calls do nothing. registerLifecycleEvents also installs a CrashHandler as the
 * default uncaught-exception handler when the stored Analytics_Status setting is true. The handler
 * in place before that is kept in defaultCrashHandler. The native methods pass crash handling and
 * analytics status to native code.
 */
package com.garrobex.analytics.analyticsengine;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import app.telemetry.ActivityTracker;
import app.telemetry.CrashHandler;

import com.solmetro.gd.analytics2.CrashFilter;
import com.solmetro.gd.analytics3.AnalyticsLogger;
import com.solmetro.gd.crypto3.RuntimeCheck;

public class BlackberryAnalyticsCommon {
    /**
     * Created when the class loads; TimezoneReceiver reads its crashFilter from this shared
     * instance.
     */
    public static final BlackberryAnalyticsCommon instance = new BlackberryAnalyticsCommon();
    public Application application;
    public TimezoneReceiver timezoneReceiver;
    public boolean timezoneRegistered = false;
    public com.solmetro.gd.crypto3.SettingsStore settings;
    public ActivityTracker lifecycleCallbacks;

    public boolean eventsEnabled;
    public boolean inForeground;
    public boolean crashRegistered = false;
    public boolean lifecycleRegistered;

    /**
     * Captured when the instance is created, before registerLifecycleEvents can replace the
     * default handler with a CrashHandler.
     */
    public Thread.UncaughtExceptionHandler defaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();

    public CrashFilter crashFilter;
    public final static Class logTag = BlackberryAnalyticsCommon.class;

    public static boolean debugLogging = false;
    /** Set once AnalyticsInitializer has set the engine up. */
    public static boolean initialized;
    public int minLogLevel = Log.DEBUG;

    public int maxLogLevel = Log.DEBUG;

    public void registerTimezoneReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
        // A second call only logs. If application or timezoneReceiver is null, nothing is
        // registered and the flag stays false, so a later call can try again.
        if (true != this.timezoneRegistered) {
            if (null != application && null != timezoneReceiver) {
                AnalyticsLogger.logVerbose(logTag, "Registering timezone change broadcast receiver.");
                // Register receiver.
                application.registerReceiver(timezoneReceiver, filter);
                timezoneRegistered = true;
            }
        } else {
            AnalyticsLogger.logVerbose(logTag, "Timezone broadcast receiver is already registered.");
        }
    }

    public Context getContext() {
        return (Context)(application != null ? application : null);
    }

    //Flag set to true once the screen on/off state is marked as registered.
    public boolean screenReceiverRegistered = false;

    public void registerScreenReceiver() {
        // Create action intent filter.
        IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_OFF");
        if (true != screenReceiverRegistered) {
            // Sets screenReceiverRegistered only when both application and lifecycleCallbacks are
            // set; no platform receiver is registered here.
            if (null != application && null != lifecycleCallbacks) {
                AnalyticsLogger.logVerbose(logTag, "Registering screen on/ off action broadcast receiver.");
                screenReceiverRegistered = true;
            }
        } else {
            AnalyticsLogger.logVerbose(logTag, "Screen on/ off broadcast receiver is already registered.");
        }
    }

    public void unregisterTimezoneReceiver() {
        // The platform throws IllegalArgumentException when a receiver that is not registered is
        // unregistered. It is caught here, so repeated calls pass quietly, and the flag keeps its
        // old value when this happens.
        if (null != application && null != timezoneReceiver) {
            try {
                // Unregister receiver.
                if (crashRegistered) {
                    AnalyticsLogger.logVerbose(logTag, "Un-registering timezone change broadcast receiver.");
                }
                application.unregisterReceiver(timezoneReceiver);
                timezoneRegistered = false;
            } catch (IllegalArgumentException e) {
                if (crashRegistered) {
                    AnalyticsLogger.logVerbose(logTag, "Timezone change broadcast receiver is not registered or already un-registered!!. Can't be unregistered.");
                }
            }
        }

    }

    public void registerLifecycleEvents() {
        if (true != lifecycleRegistered) {
            if ((null != application) && (null != lifecycleCallbacks)) {
                // Lifecycle callbacks are registered only when RuntimeCheck.isAvailable() returns
                // true; otherwise the flag stays false and a later call retries.
                if( RuntimeCheck.isAvailable()){
                    application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                    application.registerComponentCallbacks(lifecycleCallbacks);
                    AnalyticsLogger.logVerbose(logTag, "Register for Life Cycle Events.");
                    lifecycleRegistered = true;
                }
            }
        }

        // This check runs on every call, even when lifecycle registration was skipped; settings
        // must already be set, or this line throws NullPointerException.
        if ((settings.getBoolean("Analytics_Status"))) {
            if ((true != crashRegistered)) {
                //Register Java crash handler.
                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
                crashRegistered = true;
                AnalyticsLogger.logVerbose(logTag, "Register for Crash Events.");
            }
        }
    }

    public void unregisterScreenReceiver() {
        if (null != application && null != lifecycleCallbacks) {
            try {
                if (crashRegistered) {
                    AnalyticsLogger.logVerbose(logTag, "Un-registering screen on/ off action broadcast receiver.");
                }
                screenReceiverRegistered = false;
            } catch (IllegalArgumentException e) {
                if (crashRegistered) {
                    AnalyticsLogger.logVerbose(logTag, "Screen on/ off broadcast receiver is not registered or already un-registered!!. Can't be unregistered.");
                }
            }
        }
    }

    public void setForeground(boolean isInForeground) {
        AnalyticsLogger.logVerbose(logTag, "Registering for Foreground Event: " + isInForeground);
        inForeground = isInForeground;
    }

    /**
     * These are bound to a native library; calling them before that library is loaded throws
     * UnsatisfiedLinkError.
     */
    public native boolean registerBBRYAnalyticsCrashHandlers(boolean isEnabled,String crashFilePath);
    public native void reinitializeBBRYAnalyticsNDKCrashFilePointer();
    public native void setBBRYAnalyticsStatusInNDK(boolean analyticsStatus);

}
