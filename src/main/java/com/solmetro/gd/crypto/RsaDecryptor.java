/*
 * Creates a 2048-bit RSA key pair, keeps it in an instance field, and uses its private key to
 * decrypt PKCS#1-padded RSA bytes into UTF-8 text. generateKeyPair must run before decrypt, and
 * after releaseKeys drops the pair, decrypt returns null.
 */
package com.solmetro.gd.crypto;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;

import javax.crypto.Cipher;

import com.solmetro.gd.analytics3.AnalyticsLogger;

public final class RsaDecryptor extends CryptoBase
{
    private Class ownerClass = RsaDecryptor.class;
    private KeyPair keyPair = null;


    @Override
    public KeyPair generateKeyPair()
    {
        KeyPair keys = null;

        try
        {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
            // With 2048 bits, one RSA/PKCS1 block holds at most 245 bytes of plaintext (256 minus
            // 11 padding bytes).
            kpg.initialize(2048);
            keys = kpg.genKeyPair();
            keyPair = keys;
            return keyPair;
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Failures are only printed, so callers get null and the stored pair is left as it was.
        return null;
    }


    @Override
    public String decrypt(byte[] textToDecrypt) throws Exception
    {
        // Empty input or missing keys log a warning and return null instead of throwing; only
        // cipher failures propagate.
        if (textToDecrypt == null || textToDecrypt.length == 0)
        {
            AnalyticsLogger.logClassWarning(ownerClass, "Unable to decrypt null/ empty text.");
            return null;
        }

        if (keyPair == null)
        {
            AnalyticsLogger.logClassWarning(ownerClass, "Unable to decrypt the text, keys don't exist.");
            return null;
        }

        PrivateKey key = keyPair.getPrivate();
        if (key == null)
        {
            AnalyticsLogger.logClassWarning(ownerClass, "Unable to decrypt text, keys don't exist.");
            return null;
        }

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // doFinal decrypts a single RSA block, so input longer than the 256-byte modulus makes it
        // throw.
        byte[] decrypted = cipher.doFinal(textToDecrypt);
        return new String(decrypted, StandardCharsets.UTF_8);
    }


    @Override
    public boolean releaseKeys()
    {
        if(keyPair != null)
        {
            keyPair = null;
        }

        // Returns true whether or not a pair was held.
        return true;
    }
}
