/*
 * Presenter with no screen logic of its own; it only gives the base class a proxy view.
 */
package com.torrotra.android.login.forgotpassword;

import com.torrotra.android.base.BaseReactivePresenter;

public class ForgotPasswordPresenter extends BaseReactivePresenter<ForgotPasswordView> {

    public ForgotPasswordPresenter() {
        super(new ForgotPasswordView.Proxy());
    }
}
