/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.yer;

/** The analytics key store; zxx forgets its keys. */
public class zrc {
    private static final zrc INSTANCE = new zrc();
    public static zrc lqb() {
        return INSTANCE;
    }
    public void zxx() {
        com.solmetro.gd.crypto.CryptoBase crypto = com.solmetro.gd.crypto.CryptoRegistry.getInstance();
        if (crypto != null) {
            crypto.releaseKeys();
        }
    }
}
