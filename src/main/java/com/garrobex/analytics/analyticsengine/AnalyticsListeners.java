/*
 * Groups the callback interfaces for log messages, app lifecycle changes and markers; the marker
 * interface declares no methods.
 */
package com.garrobex.analytics.analyticsengine;

public interface AnalyticsListeners {
    interface LogListener {

        void log(String message);

        void logWithCode(int level, String message);
    }

    interface LifecycleListener {

        void onForeground();
        void onBackground();

		 void onStateChanged();

        void onSessionEnd();
    }

    interface MarkerListener {

    }
}
