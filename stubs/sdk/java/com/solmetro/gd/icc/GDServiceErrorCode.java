/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.icc;

/** The kind of an ICC service error; its value is the number sent to the other app. */
public enum GDServiceErrorCode {
    GDServicesErrorCustom(0),
    GDServicesErrorInvalidParams(1);

    private final int value;
    GDServiceErrorCode(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
