/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gt.MDMProvider;

public class MDMStatus {
    private final boolean flag;
    private final String text;
    public MDMStatus(boolean flag, String text) {
        this.flag = flag;
        this.text = text;
    }
    public boolean getMDMStatusFlag() {
        return flag;
    }
    public String getMDMStatusString() {
        return text;
    }
}
