/*
 * Contract for creating a key pair, decrypting bytes into text, and dropping the held keys.
 */
package com.solmetro.gd.crypto;

import java.security.KeyPair;

public abstract class CryptoBase
{
    public abstract KeyPair generateKeyPair();

    public abstract String decrypt(byte[] textToDecrypt) throws Exception;

    public abstract boolean releaseKeys();
}
