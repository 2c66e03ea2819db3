/*
 * Stand-in for the unserved client crypto library (replacement written from its callers in this
 * app). Real cryptography with javax.crypto; only the members the app calls.
 */
package com.gs.ti.wpt.lc.security.cryptolib;

import com.gs.ti.wpt.lc.security.exceptions.SymphonyEncryptionException;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class PBKDF {

    private PBKDF() {
    }

    /** PBKDF2 with HMAC-SHA256 over the raw password bytes (RFC 8018); 32-byte result. */
    public static byte[] PBKDF2_SHA256(byte[] password, byte[] salt, int iterations) throws SymphonyEncryptionException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // HMAC pads its key with zeros, so an empty password is the same key as one zero byte.
            mac.init(new SecretKeySpec(password.length == 0 ? new byte[1] : password, "HmacSHA256"));
            mac.update(salt);
            mac.update(new byte[] {0, 0, 0, 1});
            byte[] u = mac.doFinal();
            byte[] result = u.clone();
            for (int i = 1; i < iterations; i++) {
                u = mac.doFinal(u);
                for (int j = 0; j < result.length; j++) {
                    result[j] ^= u[j];
                }
            }
            return result;
        } catch (GeneralSecurityException e) {
            throw new SymphonyEncryptionException("PBKDF2 failed", e);
        }
    }
}
