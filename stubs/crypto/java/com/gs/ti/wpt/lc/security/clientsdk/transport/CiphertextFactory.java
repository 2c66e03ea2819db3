/*
 * Stand-in for the unserved client crypto library (replacement written from its callers in this
 * app). Real cryptography with javax.crypto; only the members the app calls.
 */
package com.gs.ti.wpt.lc.security.clientsdk.transport;

import com.gs.ti.wpt.lc.security.Base64;
import com.gs.ti.wpt.lc.security.exceptions.CiphertextTransportIsEmptyException;
import com.gs.ti.wpt.lc.security.exceptions.CiphertextTransportVersionException;
import com.gs.ti.wpt.lc.security.exceptions.InvalidDataException;

public final class CiphertextFactory {

    private CiphertextFactory() {
    }

    public static CiphertextTransportV1 getTransport(byte[] blob)
            throws CiphertextTransportIsEmptyException, CiphertextTransportVersionException, InvalidDataException {
        if (blob == null || blob.length == 0) {
            throw new CiphertextTransportIsEmptyException("Empty ciphertext");
        }
        if (blob[0] != CiphertextTransportV1.VERSION) {
            throw new CiphertextTransportVersionException("Unsupported ciphertext version " + blob[0]);
        }
        return new CiphertextTransportV1(blob);
    }

    /** The Base64 text of a blob. */
    public static CiphertextTransportV1 getTransport(String blob)
            throws CiphertextTransportIsEmptyException, CiphertextTransportVersionException, InvalidDataException {
        if (blob == null || blob.isEmpty()) {
            throw new CiphertextTransportIsEmptyException("Empty ciphertext");
        }
        try {
            return getTransport(Base64.decodeBase64(blob));
        } catch (IllegalArgumentException e) {
            throw new InvalidDataException("Ciphertext is not Base64", e);
        }
    }
}
