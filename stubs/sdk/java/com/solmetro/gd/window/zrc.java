/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.window;

public class zrc {
    public void zxx() {
    }
    public static java.lang.Object zxx(java.lang.String model, java.lang.String manufacturer, java.lang.String locale, java.lang.String os, java.lang.String osVersion, java.lang.String osIncremental, int apiLevel, java.lang.String securityPatch, java.lang.String appName, java.lang.String bundleIdentifier, java.lang.String appVersion, java.lang.String documentPath, java.lang.String cachePath, java.lang.String databasePath, java.lang.String applicationPermissionsEntitlements) {
        return null;
    }
}
