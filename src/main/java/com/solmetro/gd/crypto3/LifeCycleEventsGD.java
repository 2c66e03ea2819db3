/*
 * Turns app foreground and background transitions into ActivityTracker callbacks, and registers
 * itself with the shared ActivityCollection when it is constructed. Each foreground entry logs,
 * runs onLaunch the first time only, and then runs onActive. Each background entry logs and calls
 * onUsageStarted.
 */
package com.solmetro.gd.crypto3;

import app.telemetry.ActivityTracker;

import com.solmetro.gd.analytics3.AnalyticsLogger;
import com.solmetro.gd.lifecycle.ActivityCollection;
import com.solmetro.gd.lifecycle.SpecialLifeCycleEventsHandler;

public class LifeCycleEventsGD extends ActivityTracker implements SpecialLifeCycleEventsHandler {
    private final Class ownerClass = LifeCycleEventsGD.class;

    private boolean initialized = false;

    public LifeCycleEventsGD() {
        ActivityCollection.getInstance().addHandler(this);
    }

    @Override
    public void onForeground() {
        AnalyticsLogger.logInfo(ownerClass, "LifeCycleEventsGD.onForegroundEntering");
        // The flag lets onLaunch run at most once per instance, and always before the first
        // onActive.
        if (!initialized) {
            onLaunch();
            initialized = true;
        }
        onActive();
    }

    @Override
    public void onBackground() {
        AnalyticsLogger.logInfo(ownerClass, "LifeCycleEventsGD.onBackgroundEntering");
        onUsageStarted();
    }
}
