/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.icc;

public class DeliveryOptions {

    /** Where a message to a peer device should be delivered (the callers also name it IccHandles.Entry, IccRequestOptions.Option). */
    public static enum PeerPreference {
        PreferPeerInForeground;
        /** The preference with the given ordinal, or null for an unknown one. */
        public static PeerPreference fromValue(int ordinal) {
            return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : null;
        }
    }
}
