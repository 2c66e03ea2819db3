/*
 * Container runtime stand-in (the vendor runtime and its management server cannot be had): a plain
 * local replacement written from this app's callers, handing on to Android's own services.
 */
package com.solmetro.gd.apachehttp.auth;

import org.apache.http.auth.BasicUserPrincipal;
import org.apache.http.auth.Credentials;

import java.security.Principal;

/** User name, password and KDC realm for Kerberos (SPNEGO) authentication. */
public class Kerberos5Credentials implements Credentials {

    private final BasicUserPrincipal principal;
    private final String password;
    private final String realm;

    public Kerberos5Credentials(String userName, String password, String realm) {
        this.principal = new BasicUserPrincipal(userName);
        this.password = password;
        this.realm = realm;
    }

    @Override
    public Principal getUserPrincipal() {
        return principal;
    }

    @Override
    public String getPassword() {
        return password;
    }

    public String getRealm() {
        return realm;
    }
}
