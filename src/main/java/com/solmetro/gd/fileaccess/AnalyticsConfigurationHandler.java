/*
 * Extends ConfigurationHandler so that both the startup JSON configuration and later
 * NetworkTaskConfiguration updates also set AnalyticsManager's container flag, each time after the
 * base handling has run.
 */
package com.solmetro.gd.fileaccess;

import com.garrobex.analytics.analyticsengine.AnalyticsManager;
import com.solmetro.gd.analytics.NetworkTaskConfiguration;

public class AnalyticsConfigurationHandler extends ConfigurationHandler {

    @Override
    public void start() {
        super.start();
        // A missing configuration_user_correlation key counts as false.
        AnalyticsManager.instance.setIncludeContainer(configJson.optBoolean("configuration_user_correlation", false));
    }

    @Override
    public void apply(final NetworkTaskConfiguration config) {
        super.apply(config);
        AnalyticsManager.instance.setIncludeContainer(config.getUserCorrelation());
    }
}
