/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.analytics;

/** The engine's token provider, as the push channel reports to it: zxx a token, nlu an error code. */
public class udj extends TokenProvider {
    public void nlu(int errorCode) {
        deliver(null, errorCode);
    }
    public void zxx(java.lang.String token) {
        deliver(token, 0);
    }
}
