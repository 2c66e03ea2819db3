/*
 * Stand-in for the unserved client crypto library (replacement written from its callers in this
 * app). Real cryptography with javax.crypto; only the members the app calls.
 */
package com.gs.ti.wpt.lc.security.cryptolib;

import com.gs.ti.wpt.lc.security.exceptions.SymphonyEncryptionException;
import com.gs.ti.wpt.lc.security.exceptions.SymphonyIncorrectKeyException;
import com.gs.ti.wpt.lc.security.exceptions.SymphonyInputException;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AES {

    public static final int TAG_LENGTH = 16;

    private AES() {
    }

    /**
     * AES-GCM. Returns the ciphertext without the tag; the 16-byte tag is written into {@code tag}.
     */
    public static byte[] EncryptGCM(byte[] plaintext, byte[] aad, byte[] key, byte[] iv, byte[] tag)
            throws SymphonyEncryptionException, SymphonyInputException {
        checkKey(key);
        if (plaintext == null || iv == null || tag == null || tag.length != TAG_LENGTH) {
            throw new SymphonyInputException("Invalid GCM input");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_LENGTH * 8, iv));
            if (aad != null) {
                cipher.updateAAD(aad);
            }
            byte[] out = cipher.doFinal(plaintext);
            int ctLength = out.length - TAG_LENGTH;
            System.arraycopy(out, ctLength, tag, 0, TAG_LENGTH);
            return Arrays.copyOf(out, ctLength);
        } catch (GeneralSecurityException e) {
            throw new SymphonyEncryptionException("GCM encryption failed", e);
        }
    }

    /** AES-GCM with the tag passed apart from the ciphertext. A wrong key or tag fails. */
    public static byte[] DecryptGCM(byte[] ciphertext, byte[] aad, byte[] key, byte[] iv, byte[] tag)
            throws SymphonyEncryptionException, SymphonyInputException {
        checkKey(key);
        if (ciphertext == null || iv == null || tag == null) {
            throw new SymphonyInputException("Invalid GCM input");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(tag.length * 8, iv));
            if (aad != null) {
                cipher.updateAAD(aad);
            }
            cipher.update(ciphertext);
            return cipher.doFinal(tag);
        } catch (AEADBadTagException e) {
            throw new SymphonyIncorrectKeyException("Authentication tag mismatch", e);
        } catch (GeneralSecurityException e) {
            throw new SymphonyEncryptionException("GCM decryption failed", e);
        }
    }

    /** AES-CBC with PKCS#5 padding. */
    public static byte[] DecryptCBC(byte[] ciphertext, byte[] key, byte[] iv)
            throws SymphonyEncryptionException, SymphonyInputException {
        checkKey(key);
        if (ciphertext == null || iv == null || iv.length != 16) {
            throw new SymphonyInputException("Invalid CBC input");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(ciphertext);
        } catch (GeneralSecurityException e) {
            throw new SymphonyEncryptionException("CBC decryption failed", e);
        }
    }

    private static void checkKey(byte[] key) throws SymphonyInputException {
        if (key == null || (key.length != 16 && key.length != 24 && key.length != 32)) {
            throw new SymphonyInputException("Invalid AES key length");
        }
    }
}
