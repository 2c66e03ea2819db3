/*
 * Lists the three display states the SSO login view can be switched between.
 */
package com.torrotra.android.login.sso;

public enum SsoLoginViewState {
    LOADING, AUTHENTICATING, IDLE
}
