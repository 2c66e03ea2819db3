package com.torrotra.android.login.model;

/**
 * Result of a login step: the screen to show next and the login data to hand to it.
 */
public class LoginFlowResponse {
    private final SimpleLoginData loginData;
    private final LoginFlowView screenTransition;

    public LoginFlowResponse(SimpleLoginData loginData, LoginFlowView screenTransition) {
        this.loginData = loginData;
        this.screenTransition = screenTransition;
    }

    public SimpleLoginData getLoginData() {
        return loginData;
    }

    public LoginFlowView getScreenTransition() {
        return screenTransition;
    }
}
