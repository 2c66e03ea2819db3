/*
 * Gets or creates one AES key in the Android key store under a fixed alias, then uses it with
 * AES/GCM to turn strings into Base64 and back. encryptAsBase64 lets the cipher choose a fresh IV
 * and writes it, together with its length, in front of the cipher text. decryptBase64AsString
 * reads those parts back in the same order before decrypting. Every failure, whether in setup,
 * encryption or decryption, is wrapped in one of the two nested checked exceptions.
 */
package com.torrotra.android.crypto;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts small secrets with an AES key kept in the Android key store, as Base64 of the IV
 * length, IV and cipher text.
 */
public class KeyStoreHelper {

    public static final String KEY_ALIAS = "com.torrotra.android.secrets";
    public static final String TRANSFORMATION = "AES/GCM/NoPadding";

    @NonNull
    private final SecretKey key;

    public KeyStoreHelper() throws KeyStoreException {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // The key is generated only when the alias is missing. Later instances load the same
            // key, so text encrypted earlier can still be decrypted.
            if (!keyStore.containsAlias(KEY_ALIAS)) {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                // The block mode and padding limits match TRANSFORMATION; a cipher built with
                // another mode could not use this key.
                generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build());
                generator.generateKey();
            }
            key = (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        } catch (Exception e) {
            throw new KeyStoreException(e);
        }
    }

    @NonNull
    public String encryptAsBase64(@NonNull String plainText) throws CipherException {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // No IV is passed, so the key store key generates a random one on each call, and
            // encrypting the same text twice gives different output.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // The cipher text from doFinal includes the 16-byte GCM tag. For example, a 12-byte IV
            // and 5 bytes of text give 1 + 12 + 21 = 34 bytes.
            ByteBuffer buffer = ByteBuffer.allocate(1 + iv.length + encrypted.length);
            // A single signed byte holds the IV length, which fits lengths up to 127.
            buffer.put((byte) iv.length).put(iv).put(encrypted);
            return Base64.encodeToString(buffer.array(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }

    @NonNull
    public String decryptBase64AsString(@NonNull String base64) throws CipherException {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(Base64.decode(base64, Base64.NO_WRAP));
            // The first byte sets the size of the IV array, and every byte after the IV is taken
            // as cipher text, mirroring the order of the write.
            byte[] iv = new byte[buffer.get()];
            buffer.get(iv);
            byte[] encrypted = new byte[buffer.remaining()];
            buffer.get(encrypted);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The 128-bit tag length matches the tag that encryption appended. A changed or
            // truncated string fails the tag check and surfaces as CipherException.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, iv));
            return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }

    /**
     * The key store or its key is not available.
     */
    public static class KeyStoreException extends Exception {
        public KeyStoreException(@NonNull Throwable cause) {
            super(cause);
        }
    }

    /**
     * Encrypting or decrypting failed.
     */
    public static class CipherException extends Exception {
        public CipherException(@NonNull Throwable cause) {
            super(cause);
        }
    }
}
