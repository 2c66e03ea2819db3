/*
 * Gets a GNP token for a connection request and writes it into the request's Authorization header.
 * fetchToken asks the token provider for a token and reports back through an inner callback. On
 * success, the header prefix is chosen from the analytics engine's maxLogLevel, and the finisher
 * gets finish(false). On error, the code and, for two known codes, a message are stored on this
 * task, and the finisher gets finish(true).
 */
package com.solmetro.gd.analytics;

import app.telemetry.ServiceRegistry;

import com.garrobex.analytics.analyticsengine.BlackberryAnalyticsCommon;
import com.solmetro.gd.analytics3.AnalyticsLogger;
import com.solmetro.gd.dispatch.Handle;
import com.solmetro.gd.tasks.TaskConfig;

import java.util.Map;
import java.util.Objects;

public class GnpTokenRequest extends ConnectionTask {

    private final Class logClass =  GnpTokenRequest.class;
    private final TokenProvider tokenProvider;

    public GnpTokenRequest(ResultListener resultListener,
                    byte[] record,
                    Handle fileHandle,
                    TokenProvider tokenProvider,
                    TaskConfig newTaskConfig,
                    TaskOptions refreshTokenOptions) {
        super(resultListener, record, fileHandle, newTaskConfig, refreshTokenOptions);
        this.tokenProvider = tokenProvider;
    }

    @Override
    public void fetchToken(RequestTask.Finisher finisher) {
        AnalyticsLogger.logVerbose(logClass," Obtaining GNP token for request.");
        // TokenCallback is an inner class of TokenProvider, so it needs a provider instance; a
        // null provider throws NullPointerException here, before any request.
        TokenProvider.TokenCallback tokenCallback = Objects.requireNonNull(tokenProvider).new TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                // headers is the inherited request header map, changed in place rather than
                // copied.
                Map<String, String> header = headers;
                AnalyticsReporter reporter = (AnalyticsReporter) ServiceRegistry.reporter;
                // If no reporter is registered, this throws before the header is set or the
                // finisher is called.
                Objects.requireNonNull(reporter);
                // Levels 3 and 2 use the BBRY-GNP-Token scheme and level 1 uses Good-GD-GNPToken.
                // For example, level 1 with token abc gives "Good-GD-GNPToken abc". Any other
                // level leaves the header unset but still finishes with false.
                switch (BlackberryAnalyticsCommon.instance.maxLogLevel){
                    case 3:
                        header.put("Authorization", "BBRY-GNP-Token " + token);
                        break;

                    case 2:
                        header.put("Authorization", "BBRY-GNP-Token " + token);
                        break;

                    case 1:
                        header.put("Authorization", "Good-GD-GNPToken " + token);
                        break;
                }
                finisher.finish(false);
            }

            @Override
            public void onError(int error) {
                AnalyticsLogger.logClassWarning(logClass,"Unable to get GNP Token, due to Error: " + error);
                // set error
                GnpTokenRequest.this.setErrorCode(error);
                if( 1009 == error) {
                    GnpTokenRequest.this.setErrorMessage("Error in generating Authorization Token");
                } else if (1015 == error) {
                    GnpTokenRequest.this.setErrorMessage("Unable to generate GNP Token. Token timed out.");
                }
                finisher.finish(true);
            }
        };
        // The result reaches the finisher only through the callback above; this method returns
        // nothing itself.
        tokenProvider.requestToken(tokenCallback);
    }
}
