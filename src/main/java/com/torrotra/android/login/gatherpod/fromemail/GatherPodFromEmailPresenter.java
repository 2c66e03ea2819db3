/*
 * Validates the email entered on the from-email screen, stores it as the username in its own login
 * data and subscribes to LoginFlow.gatherPodFromEmail. Any failure of that subscription moves the
 * flow to the pod-input screen.
 */
package com.torrotra.android.login.gatherpod.fromemail;

import com.torrotra.android.R;
import com.torrotra.android.login.LoginFlow;
import com.torrotra.android.login.base.BaseLoginFlowPresenter;
import com.torrotra.android.login.model.LoginFlowView;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.Validator;

public class GatherPodFromEmailPresenter
    extends BaseLoginFlowPresenter<IGatherPodFromEmailView> {

  public SimpleLoginData mLoginData = new SimpleLoginData();

  public GatherPodFromEmailPresenter() {
    super(new IGatherPodFromEmailView.Proxy());
  }

  @Override
  public void handleSubscriptionFailure(Throwable e) {
    // Every failure, whatever the Throwable, leads to pod input and carries mLoginData, so the
    // email already entered goes along.
    getView().launchLoginFlowView(LoginFlowView.GATHER_POD_INPUT, mLoginData);
  }

  public void onNextClicked(String email) {
    if (Validator.getEmailValidator().validate(email)) {
      // This is the only place here that sets the username, and it runs only after validation
      // passes.
      mLoginData.setUsername(email);
      subscribeToObservable(LoginFlow.gatherPodFromEmail(mLoginData));

    } else {
      getView().showError(R.string.str_act_login_invalid_email);
    }
  }

  public void onSignInTapped() {
    // A fresh SimpleLoginData is passed, so the email typed here is not carried into the sign-in
    // screen.
    getView().launchLoginFlowView(LoginFlowView.OLD_STYLE_LOGIN, new SimpleLoginData());
  }
}
