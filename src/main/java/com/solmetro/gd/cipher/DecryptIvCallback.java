/*
 * Encrypts the data with a key-bound cipher that chooses its own IV, then passes that IV and the
 * ciphertext to CbcDecryptor.encrypt. A non-null result goes to callback.onDataReceived; null
 * becomes a localised GeneralSecurityException sent to onException.
 */
package com.solmetro.gd.cipher;

import com.solmetro.gd.ndkproxy.auth.FingerprintCallback;
import com.solmetro.gd.utils.GDLocalizer;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

public class DecryptIvCallback extends CbcDecryptor.DecryptOperation {
    public final CbcDecryptor owner;
    public final byte[] data;
    public final FingerprintCallback callback;
    public DecryptIvCallback(CbcDecryptor owner, FingerprintCallback callback, byte[] data, FingerprintCallback callbackCopy) {
        // DecryptOperation is an inner class, so the qualified owner.super call supplies its
        // enclosing instance.
        owner.super(callback);
        this.owner = owner;
        this.data = data;
        this.callback = callbackCopy;
    }

    @Override
    public void processCipher(Cipher cipher) throws GeneralSecurityException {
        // doFinal must run before the IV and result are handed on; an exception here means no
        // callback is made.
        final byte [] result = cipher.doFinal(data);
        // No IV was passed to init, so this returns the one the provider generated for this
        // encryption.
        final byte [] iv = cipher.getIV();
        final byte [] decrypted = owner.encrypt(iv, result);
        if (decrypted != null) {
            callback.onDataReceived(decrypted);
        }else {
            callback.onException(new GeneralSecurityException(GDLocalizer.getLocalizedString("Failed to create data")), true);
        }
    }

    @Override
    public void initCipher(Cipher cipher, SecretKey key)  throws GeneralSecurityException {
        // No IV is supplied, leaving the provider to create it; processCipher reads it back with
        // getIV.
        cipher.init(Cipher.ENCRYPT_MODE, key);
    }
}
