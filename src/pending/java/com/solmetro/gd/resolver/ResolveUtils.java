/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.resolver;

public class ResolveUtils {
    public static java.lang.Object queryActivities(android.content.Intent p0, android.content.Context p1) {
        return null;
    }
    public static java.lang.Object resolveLabels(java.util.List<java.lang.String> p0, android.content.Context p1) {
        return null;
    }
}
