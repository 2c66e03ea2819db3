/*
 * Task options for config and historical requests that hand the GNP token back to the analytics
 * manager's token listener. A response releases it with the response's error state, and
 * releaseToken releases it with false.
 */
package com.solmetro.gd.analytics;

import androidx.annotation.NonNull;

import com.garrobex.analytics.analyticsengine.AnalyticsManager;
import com.solmetro.gd.analytics3.AnalyticsLogger;
import com.solmetro.gd.storage.FileAccess;
import com.solmetro.gd.tasks.TaskCallback;
import com.solmetro.gd.tasks.TaskConfig;

public class HistoricalConfigRequest extends TaskOptions {
    private final Class logClass =  HistoricalConfigRequest.class;
    private TokenProvider tokenHolder;
    public HistoricalConfigRequest(FileAccess fileAccess, @NonNull TaskConfig taskConfig, TaskCallback callback) {
        super(fileAccess, taskConfig, callback);
        // The listener is read once here; if it is null, both release paths throw
        // NullPointerException.
        tokenHolder = AnalyticsManager.instance.tokenListener;
    }

    @Override
    public void onResponse(RequestResult responses) {
        // hasErrors() is passed straight through as the release flag.
        tokenHolder.releaseToken(responses.hasErrors());
    }

    @Override
    public void releaseToken() {
        AnalyticsLogger.logVerbose(logClass, "All GET CONFIG/POST HISTORICAL requests completed, try to release GNP Token.");
        tokenHolder.releaseToken(false);
    }
}
