/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.richtext;

public class ParcelUtils2 {
    public static java.lang.Object readObject(android.os.Parcel p0) {
        return null;
    }
    public static void writeObject(java.lang.Object p0, android.os.Parcel p1, int p2) {
    }
}
