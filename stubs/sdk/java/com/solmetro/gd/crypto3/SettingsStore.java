/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.crypto3;

/** The analytics settings (status flags, timezone, crash times), kept in the store ssc. */
public class SettingsStore {
    public boolean getBoolean(java.lang.String key) {
        return ssc.dmjhw().dmjhw(key);
    }
    private static final com.solmetro.gd.crypto3.SettingsStore INSTANCE = new com.solmetro.gd.crypto3.SettingsStore();
    public static com.solmetro.gd.crypto3.SettingsStore getInstance() {
        return INSTANCE;
    }
    public static java.lang.String getString(java.lang.String key) {
        return ssc.dmjhw().getString(key);
    }
    public static void putString(java.lang.String key, java.lang.String value) {
        ssc.dmjhw().putString(key, value);
    }
    /** Readies the store for the application (it is held in memory, so nothing needs opening). */
    public void zxx(android.content.Context context) {
    }
    /** Adds a value to the list kept under the key (the crash times under "Crash_Array"). */
    public void nlu(java.lang.String key, java.lang.String value) {
        ssc.dmjhw().append(key, value);
    }
}
