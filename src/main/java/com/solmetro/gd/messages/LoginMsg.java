/*
 * Holds a login password as a char array; the constructor keeps the caller's array reference.
 */
package com.solmetro.gd.messages;

public class LoginMsg
{
    public char[] password = null;

    public LoginMsg(char[] pwd, boolean allowSsoAuth)
    {
        password = pwd;
    }

    public String toString()
    {
        return "LoginMsg";
    }
}
