/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.icc;

public class IccErrorListener {
    public void onStringInt(java.lang.String packageName, int errorCode) {
    }
    public void onValues(com.solmetro.gd.icc.IntHolder userNumber, com.solmetro.gd.icc.IntHolder migratedEdmProfileId) {
    }
}
