/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.rdp;

/**
 * The WAN-address probe: omili tells whether a probe is still worth making (no address known yet), qmmeh
 * starts one (its server can't be had, so none finds an address); jgevs tells whether a secure remote
 * access request can go out (no such server here, so never).
 */
public class ssc {
    private static final ssc INSTANCE = new ssc();
    public static ssc ihm() {
        return INSTANCE;
    }
    public boolean omili() {
        return !com.solmetro.gd.lifecycle.ssc.ihm().omili();
    }
    public boolean jgevs() {
        return false;
    }
    public void qmmeh() {
    }
}
