/*
 * Presenter for the completion screen. On construction it starts the completion flow for the given
 * login data and passes an action tied to this presenter.
 */
package com.torrotra.android.login.logincompletion;

import androidx.annotation.NonNull;

import app.login.completion.ShowCurrentUserInfoAction;

import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.login.LoginFlow;
import com.torrotra.android.login.base.BaseLoginFlowPresenter;
import com.torrotra.android.login.model.SimpleLoginData;

public class LoginCompletionPresenter extends BaseLoginFlowPresenter<ILoginCompletionView> {
    public SimpleLoginData loginData;
    public Contact userInfo = null;

    public LoginCompletionPresenter(SimpleLoginData loginData) {
        super(new ILoginCompletionView.Proxy());
        this.loginData = loginData;

        subscribeToObservable(LoginFlow.completeLogin(loginData, new ShowCurrentUserInfoAction(this)));
    }

    @Override
    public void takeView(@NonNull ILoginCompletionView view) {
        super.takeView(view);
        // userInfo starts as null. Once it is set, any view taken later still gets showUserInfo,
        // so a recreated view is filled again and not left blank.
        if (userInfo != null) {
            getView().showUserInfo(userInfo);
        }
    }
}
