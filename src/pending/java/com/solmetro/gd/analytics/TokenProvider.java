/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.analytics;

public class TokenProvider {
    public void clearHash(int p0) {
    }
    public void fetchToken(com.solmetro.gd.analytics.TokenProvider.TokenCallback p0) {
    }
    public void releaseGnpToken(boolean p0) {
    }
    public void releaseToken(boolean p0) {
    }
    public void requestToken(com.solmetro.gd.analytics.TokenProvider.TokenCallback p0) {
    }
    public void requestToken(int p0) {
    }

    public static class TokenCallback {
    }
}
