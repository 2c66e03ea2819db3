/*
 * Puts the token and pod into a fresh login data object and starts verification as soon as a view
 * is attached. Any failure sends the user back to the login start.
 */
package com.torrotra.android.login.emailverification.verifyemail;

import androidx.annotation.NonNull;

import com.torrotra.android.login.LoginFlow;
import com.torrotra.android.login.base.BaseLoginFlowPresenter;
import com.torrotra.android.login.model.SimpleLoginData;

public class VerifyEmailPresenter extends BaseLoginFlowPresenter<IVerifyEmailView> {

    public SimpleLoginData loginData = new SimpleLoginData();

    public VerifyEmailPresenter(String token, String pod) {
        super(new IVerifyEmailView.Proxy());

        loginData.setEmailVerificationToken(token);
        loginData.setPod(pod);
    }

    @Override
    public void takeView(@NonNull IVerifyEmailView view) {
        super.takeView(view);

        // This runs on every takeView call, so attaching a view again starts the verification
        // again.
        subscribeToObservable(LoginFlow.verifyEmail(loginData));
    }

    @Override
    public void handleSubscriptionFailure(Throwable e) {
        getView().launchLoginStartView();
    }
}
