/*
 * Shares one static CryptoBase; getInstance returns null until setInstance stores one.
 */
package com.solmetro.gd.crypto;

public class CryptoRegistry
{
    private static CryptoBase instance;

    public static CryptoBase getInstance()
    {
        return instance;
    }

    public static void setInstance(CryptoBase crypto)
    {
        instance = crypto;
    }
}
