/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.resolver;

public class ResolveUtils {
    public static java.util.List<android.content.pm.ResolveInfo> queryActivities(android.content.Intent intent, android.content.Context context) {
        return null;
    }
    public static java.util.List<java.lang.String> resolveLabels(java.util.List<java.lang.String> labels, android.content.Context context) {
        return null;
    }
}
