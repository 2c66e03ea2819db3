/*
 * Runs the open-email screen: it launches an external mail client and, on request, resends the
 * verification email to the stored username. Each outcome is reported as a toast through the view
 * proxy.
 */
package com.torrotra.android.login.emailverification.openemail;

import com.torrotra.android.R;
import com.torrotra.android.login.emailverification.EmailVerificationManager;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.reactivescreens.BaseReactiveScreenPresenter;

public class OpenEmailPresenter extends BaseReactiveScreenPresenter<Void, IOpenEmailView> {

    public SimpleLoginData loginData;

    public OpenEmailPresenter(SimpleLoginData _loginData) {
        super(new IOpenEmailView.Proxy());

        loginData = _loginData;
    }

    @Override
    public void handleSubscriptionFailure(Throwable e) {
        getView().showError(R.string.str_open_email_resending_email_failed);
    }

    public void onOpenEmailClick() {
        // A false result means no installed app could take the request, so the install-or-enable
        // message is shown instead.
        if(!getView().startExternalEmailView()){
            getView().showError(R.string.str_open_email_please_install_or_enable_gmail);
        }
    }

    public void onResendEmailClicked() {
        subscribeToObservable(EmailVerificationManager.sendVerificationEmail(loginData.getUsername()));
    }

    @Override
    public void handleSubscriptionSuccess(Void result) {
        getView().showError(R.string.str_open_email_resent_email);
    }
}
