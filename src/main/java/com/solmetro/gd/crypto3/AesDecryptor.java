/*
 * Decrypts AES-CBC data whose last 16 bytes hold the IV, using a 128-bit key taken from a SHA-256
 * hash of the UTF-8 key string. It returns UTF-8 text, or null on rejected input, logging some
 * rejections to AnalyticsLogger.
 */
package com.solmetro.gd.crypto3;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.solmetro.gd.analytics3.AnalyticsLogger;

/**
 * Thread safe decryption class
 */
public final class AesDecryptor {
    /**
     * Tags each error logged here with this class.
     */
    private static final Class classRef = AesDecryptor.class;

    private AesDecryptor(){

    }

    /**
     * Decrypts data using the secret key using the inner algorithm
     * @param encryptedData data to be decrypted with the IV at the end
     * @param secretKey secret key
     * @return decrypted data
     * @throws Exception If decryption fails
     */
    public static String decrypt(final byte[] encryptedData, final String secretKey) throws Exception {
        String decryptedData = null;

        // Null or empty data, or a null or blank key, returns null without logging.
        if (encryptedData != null && encryptedData.length > 0 && secretKey != null && !secretKey.trim().isEmpty()) {
            // Input shorter than 16 bytes gives a negative start index, so copyOfRange throws.
            final byte[] iv = Arrays.copyOfRange(encryptedData, encryptedData.length - 16, encryptedData.length);
            if (iv != null && iv.length > 0) {
                final IvParameterSpec ivParam = new IvParameterSpec(iv);

                // Example: 48 input bytes leave 32 ciphertext bytes, while exactly 16 leave none
                // and take the logged null branch.
                final byte[] encryptedDataWithoutIV = Arrays.copyOfRange(encryptedData, 0, encryptedData.length - 16);
                if (encryptedDataWithoutIV != null && encryptedDataWithoutIV.length > 0) {
                    final byte[] finalSecretKeyBytes = secretKey.getBytes(StandardCharsets.UTF_8);
                    final MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    digest.update(finalSecretKeyBytes);
                    // Keeps the first 16 of the 32 digest bytes as an AES-128 key.
                    final byte[] finalSecretKey128bits = Arrays.copyOf(digest.digest(), 16);
                    if (finalSecretKey128bits != null && finalSecretKey128bits.length > 0) {
                        final SecretKeySpec secretKeySpec = new SecretKeySpec(finalSecretKey128bits, "AES");

                        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParam);

                        // Throws on bad padding or a length that is not a multiple of 16, and the
                        // exception reaches the caller.
                        final byte[] finalData = cipher.doFinal(encryptedDataWithoutIV);
                        decryptedData = new String(finalData, StandardCharsets.UTF_8);
                    }
                    else {
                        AnalyticsLogger.logError(classRef, "S_Key Decryption failed, Key bytes invalid.");
                    }
                }
                else {
                    AnalyticsLogger.logError(classRef, "S_Key Decryption failed, Decoded data is invalid.");
                }
            }
            else {
                AnalyticsLogger.logError(classRef, "S_Key Decryption failed, IV is invalid.");
            }
        }

        return decryptedData;
    }
}
