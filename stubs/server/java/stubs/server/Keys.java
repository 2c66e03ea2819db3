/*
 * Stand-in for the app's backend (pod server used in tests and local runs): the key manager's key
 * material. Password hashes as the app makes them (PBKDF2-HMAC-SHA256, 10000 rounds, Base64 salt),
 * RSA key pairs, account keys wrapped with RSA-OAEP, and content/entity keys wrapped in the
 * version 1 ciphertext blob the app's crypto library reads (AES-GCM; rotation id in the AAD).
 */
package stubs.server;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

final class Keys {

    static final int PBKDF2_ROUNDS = 10000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private Keys() {
    }

    static byte[] random(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    /** URL-safe id without padding, so the app's "safe remote id" form is the same string. */
    static String newId() {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(random(15)).replace('-', 'x').replace('_', 'y');
    }

    static String newSalt() {
        return b64(random(16));
    }

    /** The hash the app sends for a password and a salt it was given. */
    static String hashPassword(String password, String base64Salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.getMimeDecoder().decode(base64Salt),
                    PBKDF2_ROUNDS, 256);
            return b64(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static KeyPair rsaKeyPair() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048, RANDOM);
            return g.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String pem(String type, byte[] der) {
        return "-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(der)
                + "\n-----END " + type + "-----\n";
    }

    /** RSA-OAEP (SHA-1, MGF1) as the app's RSA.Decrypt with padding 0 reads it; Base64. */
    static String rsaWrap(PublicKey key, byte[] secret) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            c.init(Cipher.ENCRYPT_MODE, key);
            return b64(c.doFinal(secret));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Version 1 blob: version 1 | pod id | IV (16) | AAD (16: rotation id long, pod id int, key id
     * int) | AES-GCM ciphertext | tag (16); returned as Base64.
     */
    static String wrapV1(byte[] key, byte[] plaintext, long rotationId, int podId) {
        try {
            byte[] iv = random(16);
            byte[] aad = ByteBuffer.allocate(16).putLong(rotationId).putInt(podId).putInt(0).array();
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            c.updateAAD(aad);
            byte[] out = c.doFinal(plaintext);
            return b64(ByteBuffer.allocate(2 + 16 + 16 + out.length).put((byte) 1).put((byte) podId)
                    .put(iv).put(aad).put(out).array());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reverse of {@link #wrapV1}; null when the key does not open the blob. */
    static byte[] unwrapV1(byte[] key, String base64Blob) {
        try {
            byte[] blob = Base64.getMimeDecoder().decode(base64Blob);
            if (blob.length < 50 || blob[0] != 1) {
                return null;
            }
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new GCMParameterSpec(128, Arrays.copyOfRange(blob, 2, 18)));
            c.updateAAD(Arrays.copyOfRange(blob, 18, 34));
            return c.doFinal(Arrays.copyOfRange(blob, 34, blob.length));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
