/*
 * Presenter for the start screen. Each user action or external login result becomes a LoginFlow
 * observable passed to subscribeToObservable. View calls go through the proxy created in the
 * constructor. On first display it chooses one start path from the app policy.
 */
package com.torrotra.android.login.loginstart;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.coreObjects.FirstLoginSettings;
import com.torrotra.android.login.LoginFlow;
import com.torrotra.android.login.base.BaseLoginFlowPresenter;
import com.torrotra.android.login.model.LoginFlowView;
import com.torrotra.android.login.model.SSOData;
import com.torrotra.android.login.model.SimpleLoginData;

import org.apache.commons.lang.StringUtils;

public class LoginStartPresenter extends BaseLoginFlowPresenter<ILoginStartView> {
    public LoginStartPresenter() {
        super(new ILoginStartView.Proxy());
    }

    public void onViewFirstDisplayed() {
        // The order of checks sets the priority. A non-empty SSO server URL wins. Otherwise a
        // non-empty pod domain starts pod setup with new login data carrying that pod. Otherwise
        // onboarding shows only on a first login when the introduction is not disabled. For
        // example, an empty URL with pod domain set leads to setupForPod. If no case matches,
        // nothing happens.
        if (StringUtils.isNotEmpty(BaseApp.getCoreComponentFactory().getAppPolicy().ssoServerUrl())) {
            getView().launchCustomSSO();
        } else if(StringUtils.isNotEmpty(BaseApp.getCoreComponentFactory().getAppPolicy().podDomain())) {
            SimpleLoginData loginData = new SimpleLoginData();
            loginData.setPod(BaseApp.getCoreComponentFactory().getAppPolicy().podDomain());
            subscribeToObservable(LoginFlow.setupForPod(loginData, false));
        } else if(FirstLoginSettings.get().getIsFirstLogin() && !BaseApp.getCoreComponentFactory().getAppPolicy().basicAllows().disableIntroduction()) {
            getView().showOnBoardingActivity();
        }
    }

    public void onCustomSSOResult(SSOData ssoData) {
        subscribeToObservable(LoginFlow.customLoginSSO(ssoData));
    }

    public void onSignUpClicked() {
        subscribeToObservable(LoginFlow.startSignUpFlow());
    }

    public void onSignInClicked() {
        subscribeToObservable(LoginFlow.startSignInFlow());
    }

    public void onCustomLoginResult(SimpleLoginData simpleLoginData) {
        subscribeToObservable(LoginFlow.customLoginTraditional(simpleLoginData));
    }

    @Override
    public void onLogoTapped() {
        // The logo shortcut opens the old-style login view with a fresh, empty SimpleLoginData.
        getView().launchLoginFlowView(LoginFlowView.OLD_STYLE_LOGIN, new SimpleLoginData());
    }
}
