/*
 * Holds a PKCS password string; toString returns a fixed label, so the password is never printed
 * by it.
 */
package com.solmetro.gd.messages;

/**
 * Encapsulated PKCS password
 */
public class PkcsPasswordMsg
{
    public String password = null;

    public PkcsPasswordMsg(String pwd, String allowSsoAuth)
    {
        password = pwd;
    }

    public String toString()
    {
        return "PKCSPasswordMsg";
    }
}
