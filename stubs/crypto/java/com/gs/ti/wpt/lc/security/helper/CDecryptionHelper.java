/*
 * Stand-in for the unserved client crypto library (replacement written from its callers in this
 * app). Real cryptography with javax.crypto; only the members the app calls.
 */
package com.gs.ti.wpt.lc.security.helper;

import com.gs.ti.wpt.lc.security.Base64;
import com.gs.ti.wpt.lc.security.clientsdk.transport.CiphertextFactory;
import com.gs.ti.wpt.lc.security.clientsdk.transport.CiphertextTransportV1;
import com.gs.ti.wpt.lc.security.cryptolib.AES;
import com.gs.ti.wpt.lc.security.exceptions.CiphertextTransportIsEmptyException;
import com.gs.ti.wpt.lc.security.exceptions.CiphertextTransportVersionException;
import com.gs.ti.wpt.lc.security.exceptions.InvalidDataException;
import com.gs.ti.wpt.lc.security.exceptions.SymphonyEncryptionException;
import com.gs.ti.wpt.lc.security.exceptions.SymphonyIncorrectKeyException;
import com.gs.ti.wpt.lc.security.exceptions.SymphonyInputException;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/** Encrypts and decrypts version 1 ciphertext blobs (AES-GCM) with one Base64 key. */
public class CDecryptionHelper {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final byte[] key;

    public CDecryptionHelper(String base64Key) throws SymphonyInputException {
        if (base64Key == null || base64Key.isEmpty()) {
            throw new SymphonyInputException("Empty key");
        }
        key = Base64.decodeBase64(base64Key);
    }

    public byte[] encrypt(byte[] plaintext, int podId, int keyId, long rotationId)
            throws SymphonyEncryptionException, SymphonyInputException {
        byte[] iv = new byte[CiphertextTransportV1.IV_LENGTH];
        RANDOM.nextBytes(iv);
        byte[] aad = CiphertextTransportV1.authData(rotationId, podId, keyId);
        byte[] tag = new byte[CiphertextTransportV1.TAG_LENGTH];
        byte[] ciphertext = AES.EncryptGCM(plaintext, aad, key, iv, tag);
        return CiphertextTransportV1.wrap(podId, iv, aad, ciphertext, tag);
    }

    /** UTF-8 text in, Base64 blob out. */
    public String encrypt(String plaintext, int podId, int keyId, long rotationId)
            throws SymphonyEncryptionException, SymphonyInputException {
        return Base64.encodeBase64String(encrypt(plaintext.getBytes(StandardCharsets.UTF_8), podId, keyId, rotationId));
    }

    public byte[] decrypt(byte[] blob) throws SymphonyIncorrectKeyException, SymphonyEncryptionException,
            SymphonyInputException, InvalidDataException, CiphertextTransportIsEmptyException,
            CiphertextTransportVersionException {
        CiphertextTransportV1 transport = CiphertextFactory.getTransport(blob);
        return AES.DecryptGCM(transport.getCiphertext(), transport.getAuthData(), key, transport.getIV(), transport.getTag());
    }

    /** Base64 blob in, UTF-8 text out. */
    public String decrypt(String blob) throws SymphonyIncorrectKeyException, SymphonyEncryptionException,
            SymphonyInputException, InvalidDataException, CiphertextTransportIsEmptyException,
            CiphertextTransportVersionException {
        return new String(decrypt(Base64.decodeBase64(blob)), StandardCharsets.UTF_8);
    }
}
