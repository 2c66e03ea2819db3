/*
 * Bundles the password, salt and nonce char arrays of a remote unlock request; the constructor
 * keeps the caller's array references.
 */
package com.solmetro.gd.messages;

/**
 * Encapsulated information for a remote unlock request
 */
public class RemoteUnlockRequest
{
    public char[] password;
    public char[] salt;
    public char[] nonce;

    public RemoteUnlockRequest(char[] pwd, char[] s, char[] n)
    {
        password = pwd;
        salt = s;
        nonce = n;
    }

    public String toString()
    {
        return "RemoteUnlockRequest";
    }
}
