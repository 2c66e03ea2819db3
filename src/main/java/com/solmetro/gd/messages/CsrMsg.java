package com.solmetro.gd.messages;

/**
 * Representation of a Certificate Signing Request message
 */
public class CsrMsg
{
    /**
     * All fields start null and are set directly. The constructor assigns none of them.
     */
    public String subject;
    public String organization;
    public String commonName;
    public String email;

    /**
     * Empty Constructor
     */
    public CsrMsg()
    {
    }

    public String toString()
    {
        return "CSRMsg";
    }
}
