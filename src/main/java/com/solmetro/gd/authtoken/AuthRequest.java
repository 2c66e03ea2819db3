/*
 * Holds the inputs of one auth token request: a config handle, a header map, an attempt number and
 * a log listener named crypto. The values are set only by the constructor and read back through
 * getters, with no setters.
 */
package com.solmetro.gd.authtoken;

import com.garrobex.analytics.analyticsengine.AnalyticsListeners;
import com.solmetro.gd.dispatch.Handle;

import java.util.Map;

public class AuthRequest {

    private Handle config;
    private Map<String, String> headers;
    private int attempt;
    private AnalyticsListeners.LogListener crypto;

    public AuthRequest (Handle config, Map<String, String> headers, int attempt, AnalyticsListeners.LogListener crypto) {
        this.config = config;
        // The caller's map is kept by reference, so later changes to it show through getHeaders.
        this.headers = headers;
        this.attempt = attempt;
        this.crypto = crypto;
    }

    public int getAttempt () {
        return attempt;
    }

    public Handle getConfig () {
        return config;
    }

    public Map<String, String> getHeaders () {
        return headers;
    }

    public AnalyticsListeners.LogListener getCrypto () {
        return crypto;
    }
}
