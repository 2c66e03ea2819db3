/*
 * Holds activation data; the constructor sets only username and activation code, so password and
 * serverUrl stay null until assigned.
 */
package com.solmetro.gd.messages;

/**
 * Encapsulated actitvate command message
 */
public class ActivationMsg
{
    public String username = null;
    public String activationCode = null;
    public String password = null;
    public String serverUrl = null;

    public ActivationMsg(String u, String mc)
    {
        username = u;
        activationCode = mc;
    }

    public String toString()
    {
          return "ActivationMsg";
    }
}
