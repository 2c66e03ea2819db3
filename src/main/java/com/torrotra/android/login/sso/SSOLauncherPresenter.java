/*
 * Presenter that turns a returned SSOData plus the stored login credentials into an SSO login
 * through LoginFlow.ssoLogin, then closes the activity on success. It is built with an
 * ISSOLauncherView.Proxy as its initial view.
 */
package com.torrotra.android.login.sso;

import com.torrotra.android.login.LoginFlow;
import com.torrotra.android.login.base.BaseLoginFlowPresenter;
import com.torrotra.android.login.model.LoginFlowResponse;
import com.torrotra.android.login.model.SSOData;
import com.torrotra.android.login.model.SimpleLoginData;

/**
 * SSOLauncherPresenter Class
 */
public class SSOLauncherPresenter extends BaseLoginFlowPresenter<ISSOLauncherView> {
    public SimpleLoginData loginData;

    public SSOLauncherPresenter(SimpleLoginData credentials) {
        super(new ISSOLauncherView.Proxy());
        this.loginData = credentials;
    }

    public void onGotSSOResponse(SSOData ssoData) {
        subscribeToObservable(LoginFlow.ssoLogin(loginData, ssoData));
    }
    @Override
    public void handleSubscriptionSuccess(LoginFlowResponse response) {
        super.handleSubscriptionSuccess(response);
        // The base success handling runs first, and only then is the activity closed.
        getView().closeActivity();
    }
}
