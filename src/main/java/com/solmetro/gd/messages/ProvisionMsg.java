package com.solmetro.gd.messages;

/**
 * Message carrying provisioning details.
 *
 */
public class ProvisionMsg
{

    public String username = null;
    public String password = null;
    /**
     * The constructor never sets domain, so it stays null unless assigned directly.
     */
    public String domain = null;
    public String serverUrl = null;

    /**
     * Constructor
     * @param u
     * @param p
     * @param Url
     */
    public ProvisionMsg(String u, String p, String Url)
    {
        username = u;
        password = p;
        serverUrl = Url;
    }

    /**
     * Returns a human readable representation of the object
     */
    public String toString()
    {
        // Fixed label keeps the credentials out of the string form.
        return "ProvisionMsg";
    }

}
