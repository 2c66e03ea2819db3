/*
 * Stand-in for the unserved client crypto library (replacement written from its callers in this
 * app). Real cryptography with javax.crypto; only the members the app calls.
 */
package com.gs.ti.wpt.lc.security;

public final class Base64 {

    private Base64() {
    }

    /** Standard alphabet, no line breaks. */
    public static String encodeBase64String(byte[] data) {
        return data == null ? null : java.util.Base64.getEncoder().encodeToString(data);
    }

    /** Lenient: whitespace is skipped and the URL-safe alphabet is accepted. */
    public static byte[] decodeBase64(String text) {
        if (text == null) {
            return null;
        }
        return java.util.Base64.getMimeDecoder().decode(text.replace('-', '+').replace('_', '/'));
    }
}
