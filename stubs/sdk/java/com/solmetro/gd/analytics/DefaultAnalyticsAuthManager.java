/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.analytics;

import com.solmetro.gd.dispatch.Handle;

import java.util.HashMap;

/** The authorization of client registrations: an HMAC-SHA256 token over the registration POST (op type 3). */
public class DefaultAnalyticsAuthManager extends AnalyticsAuthManager {
    @Override
    public String createAuthToken(Handle httpStack, HashMap<String, String> headers, final String appID, final String appKey) {
        return buildAuthToken(httpStack, headers, 3, appID, appKey);
    }
    @Override
    public String getAuthScheme() {
        return "BBRY-HMAC-SHA256";
    }
}
