/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.crypto3;

public class SettingsStore {
    public boolean getBoolean(java.lang.String p0) {
        return false;
    }
    private static final com.solmetro.gd.crypto3.SettingsStore INSTANCE = new com.solmetro.gd.crypto3.SettingsStore();

    public static com.solmetro.gd.crypto3.SettingsStore getInstance() {
        return INSTANCE;
    }
    public static java.lang.String getString(java.lang.String p0) {
        return null;
    }
    public static void putString(java.lang.String p0, java.lang.String p1) {
    }
}
