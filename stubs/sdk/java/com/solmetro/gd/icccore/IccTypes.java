/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.icccore;

public class IccTypes {

    /** Which app an ICC request prefers in the foreground; in GDICCForegroundOptions' order. */
    public static enum ForegroundOption {
        PreferMeInForeground,
        PreferPeerInForeground,
        NoForegroundPreference;
        public static ForegroundOption fromValue(int ordinal) {
            return values()[ordinal];
        }
    }
}
