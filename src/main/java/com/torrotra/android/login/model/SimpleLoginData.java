package com.torrotra.android.login.model;

import java.io.Serializable;

/**
 * What the user entered or the login steps found out so far. Passed between the login screens as
 * a Serializable extra, and shared (mutated) by the steps of one flow.
 */
public class SimpleLoginData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String username;
    private String password;
    private String pod;
    private String phoneNumber;
    private String twofa;
    private String emailVerificationToken;
    private String ssoUrl;
    private String salt;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPod() {
        return pod;
    }

    public void setPod(String pod) {
        this.pod = pod;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTwofa() {
        return twofa;
    }

    public void setTwofa(String twofa) {
        this.twofa = twofa;
    }

    public String getEmailVerificationToken() {
        return emailVerificationToken;
    }

    public void setEmailVerificationToken(String emailVerificationToken) {
        this.emailVerificationToken = emailVerificationToken;
    }

    public String getSSOUrl() {
        return ssoUrl;
    }

    public void setSSOUrl(String ssoUrl) {
        this.ssoUrl = ssoUrl;
    }

    /**
     * The pod's salt for this user, kept by the traditional login for the later 2FA number request.
     */
    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }
}
