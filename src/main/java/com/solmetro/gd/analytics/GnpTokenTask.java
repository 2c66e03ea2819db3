/*
 * Adds an authorization token header and an organization id header to a network task before it is
 * sent. prepareRequest asks the token provider for a token through a callback. On success the
 * callback writes the Authorization header into the inherited headers map and passes false to the
 * completion handler. On failure it records the error code and message on the task and passes
 * true. sendRequest adds the organization id header and then hands off to the base class.
 */
package com.solmetro.gd.analytics;

import app.telemetry.DeviceInfo;
import app.telemetry.ServiceRegistry;

import com.garrobex.analytics.analyticsengine.AnalyticsManager;
import com.garrobex.analytics.analyticsengine.BlackberryAnalyticsCommon;
import com.solmetro.gd.analytics3.AnalyticsLogger;
import com.solmetro.gd.dispatch.Handle;
import com.solmetro.gd.tasks.TaskConfig;

import java.util.Map;
import java.util.Objects;

public class GnpTokenTask extends BaseTask {
  private final Class logTag = GnpTokenTask.class;
  private final TokenProvider tokenProvider;

  public GnpTokenTask(ResultListener listener,
                      Handle handle,
                      TokenProvider tokenProvider,
                      TaskConfig netParams,
                      TaskOptions taskOptions) {
    super(listener, handle, netParams, taskOptions);
    this.tokenProvider = tokenProvider;
  }

  @Override
  public void prepareRequest(final NetworkRequest.CompletionHandler completionHandler) {
    AnalyticsLogger.logVerbose(logTag, " Obtaining GNP token for request.");
    // The callback is an inner instance of the provider's TokenCallback, so a null provider throws
    // NullPointerException here before any token is requested.
    TokenProvider.TokenCallback tokenCallback = Objects.requireNonNull(tokenProvider).new TokenCallback() {
      @Override
      public void onTokenReceived(String token) {
        Map headersMap = headers;
        // The authorization header format depends on the legacy support level
        Objects.requireNonNull((AnalyticsReporter) ServiceRegistry.reporter);
        final int minLegacySupportLevel = BlackberryAnalyticsCommon.instance.minLogLevel;
        // Level 1 selects the "Good-GD-GNPToken" prefix and levels 2 or 3 select "BBRY-GNP-Token".
        // Any other value adds no Authorization header, yet the request still completes as
        // successful.
        switch (minLegacySupportLevel) {
          case 1:
            headersMap.put("Authorization", "Good-GD-GNPToken " + token);
            break;
          case 2:
          case 3:
            headersMap.put("Authorization", "BBRY-GNP-Token " + token);
            break;
        }
        completionHandler.onComplete(false);
      }

      @Override
      public void onError(int errorCode) {
        AnalyticsLogger.logClassWarning(logTag, "Unable to get GNP Token, due to Error: " + errorCode);
        GnpTokenTask.this.setErrorCode(errorCode);
        // Only codes 1009 and 1015 get a readable message; any other code is recorded with no
        // message.
        if (1009 == errorCode) {
          GnpTokenTask.this.setErrorMessage("Error in generating Authorization Token");
        } else if (1015 == errorCode) {
          GnpTokenTask.this.setErrorMessage("Unable to generate GNP Token. Token timed out.");
        }
        completionHandler.onComplete(true);
      }
    };
    tokenProvider.requestToken(tokenCallback);
  }

  @Override
  public void sendRequest(NetworkRequest.CompletionHandler completionHandler, NetworkRequest.Response response) {
    // The header is put in before the base sendRequest runs, so it is part of the request the base
    // class sends.
    headers.put("X-BBRY-OrgId", ((AnalyticsManager) DeviceInfo.analyticsEngine).getEnterpriseId());
    super.sendRequest(completionHandler, response);
  }
}
