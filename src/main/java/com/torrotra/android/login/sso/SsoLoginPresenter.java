package com.torrotra.android.login.sso;

import com.torrotra.android.base.BasePresenter;

/**
 * Presenter of the SSO web login. The web view clients drive the screen through the view itself,
 * so the presenter only holds the view proxy for the activity's lifecycle.
 */
public class SsoLoginPresenter extends BasePresenter<SsoLoginView> {
    public SsoLoginPresenter() {
        super(new SsoLoginView.Proxy());
    }
}
