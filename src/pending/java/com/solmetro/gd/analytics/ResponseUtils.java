/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.analytics;

public class ResponseUtils {
    public static java.lang.Object getResponseDescription(int p0) {
        return null;
    }
    public static java.lang.Object parseErrorResponse(java.lang.String p0) {
        return null;
    }
    public static java.lang.Object parseKeyResponse(java.lang.String p0) {
        return null;
    }
}
