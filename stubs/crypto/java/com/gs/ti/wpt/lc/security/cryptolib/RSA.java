/*
 * Stand-in for the unserved client crypto library (replacement written from its callers in this
 * app). Real cryptography with javax.crypto; only the members the app calls.
 */
package com.gs.ti.wpt.lc.security.cryptolib;

import com.gs.ti.wpt.lc.security.Base64;
import com.gs.ti.wpt.lc.security.exceptions.SymphonyEncryptionException;
import com.gs.ti.wpt.lc.security.exceptions.SymphonyInputException;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSA {

    /** Padding 0: OAEP (SHA-1, MGF1); 1: PKCS#1 v1.5. */
    public static final int PADDING_OAEP = 0;
    /** Signature 1: SHA256withRSA; 0: SHA1withRSA. */
    public static final int SIGN_SHA256 = 1;

    private RSA() {
    }

    public static byte[] Decrypt(String privateKey, byte[] data, int padding)
            throws SymphonyEncryptionException, SymphonyInputException {
        try {
            Cipher cipher = Cipher.getInstance(padding == PADDING_OAEP
                    ? "RSA/ECB/OAEPWithSHA-1AndMGF1Padding" : "RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, parsePrivateKey(privateKey));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new SymphonyEncryptionException("RSA decryption failed", e);
        }
    }

    public static byte[] Sign(String privateKey, byte[] data, int algorithm)
            throws SymphonyEncryptionException, SymphonyInputException {
        try {
            Signature signature = Signature.getInstance(algorithm == SIGN_SHA256 ? "SHA256withRSA" : "SHA1withRSA");
            signature.initSign(parsePrivateKey(privateKey));
            signature.update(data);
            return signature.sign();
        } catch (GeneralSecurityException e) {
            throw new SymphonyEncryptionException("RSA signing failed", e);
        }
    }

    /** PEM or bare Base64, PKCS#8 ("PRIVATE KEY") or PKCS#1 ("RSA PRIVATE KEY"). */
    static PrivateKey parsePrivateKey(String key) throws SymphonyInputException, GeneralSecurityException {
        if (key == null || key.trim().isEmpty()) {
            throw new SymphonyInputException("Empty private key");
        }
        boolean pkcs1 = key.contains("BEGIN RSA PRIVATE KEY");
        byte[] der = Base64.decodeBase64(key.replaceAll("-----[A-Z ]+-----", ""));
        if (pkcs1) {
            der = wrapPkcs1(der);
        }
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }

    /** PrivateKeyInfo { version 0, rsaEncryption, OCTET STRING pkcs1 }. */
    private static byte[] wrapPkcs1(byte[] pkcs1) {
        byte[] head = {0x02, 0x01, 0x00, 0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86,
                (byte) 0xf7, 0x0d, 0x01, 0x01, 0x01, 0x05, 0x00};
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(head, 0, head.length);
        body.write(0x04);
        writeLength(body, pkcs1.length);
        body.write(pkcs1, 0, pkcs1.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x30);
        writeLength(out, body.size());
        byte[] b = body.toByteArray();
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    private static void writeLength(ByteArrayOutputStream out, int length) {
        if (length < 0x80) {
            out.write(length);
        } else if (length < 0x100) {
            out.write(0x81);
            out.write(length);
        } else {
            out.write(0x82);
            out.write(length >> 8);
            out.write(length & 0xff);
        }
    }
}
