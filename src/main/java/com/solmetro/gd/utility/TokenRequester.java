/*
 * Forwards a token request to the shared JWT callback handler, after normalising null arguments.
 */
package com.solmetro.gd.utility;

import com.garrobex.security.jwt.BBDJWTokenCallback;
import com.garrobex.security.jwt.BBDJWTokenCallbackHandler;
import com.solmetro.gd.core.SdkContext;

public class TokenRequester {
    public void requestToken(String serviceName, String serviceVersion, BBDJWTokenCallback callback, boolean forceRefresh, String userID) {
        // Returns without ever invoking the callback when the SDK is blocked or no callback was
        // given.
        if (SdkContext.getInstance().isBlocked() || callback == null)
            return;

        // Creates the shared handler on first use; later calls reuse it.
        if (BBDJWTokenCallbackHandler.instance == null)
            BBDJWTokenCallbackHandler.instance = new BBDJWTokenCallbackHandler();

        BBDJWTokenCallbackHandler tokenHandler = BBDJWTokenCallbackHandler.instance;

        String user = userID == null ? "" : userID;
        String appId = "";
        // If either the service name or the version is null, both are sent as empty strings.
        if (serviceName == null || serviceVersion == null)
            tokenHandler.impl.fetchToken("", "", callback, forceRefresh, user, appId);
        else
            tokenHandler.impl.fetchToken(serviceName, serviceVersion, callback, forceRefresh, user, appId);
    }
}
