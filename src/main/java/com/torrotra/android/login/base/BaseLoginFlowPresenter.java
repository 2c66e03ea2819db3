package com.torrotra.android.login.base;

import androidx.annotation.NonNull;

import com.torrotra.android.R;
import com.torrotra.android.login.model.LoginFlowResponse;
import com.torrotra.android.login.model.LoginFlowView;
import com.torrotra.android.utils.reactivescreens.BaseReactiveScreenPresenter;

import timber.log.Timber;

/**
 * Presenter of a login step: a step's result opens the screen it names (or finishes the login),
 * a failure shows the generic login error unless the step handles it.
 */
public abstract class BaseLoginFlowPresenter<V extends IBaseLoginFlowView>
    extends BaseReactiveScreenPresenter<LoginFlowResponse, V> {

  public BaseLoginFlowPresenter(@NonNull IBaseLoginFlowView.Proxy<V> viewProxy) {
    super(viewProxy);
  }

  @Override
  public void handleSubscriptionSuccess(LoginFlowResponse response) {
    if (response.getScreenTransition() == LoginFlowView.LOGIN_COMPLETE) {
      getView().completeLogin();
    } else {
      getView().launchLoginFlowView(response.getScreenTransition(), response.getLoginData());
    }
  }

  @Override
  public void handleSubscriptionFailure(Throwable error) {
    Timber.e(error, "Login step failed");
    getView().showError(R.string.str_act_login_failed);
  }

  /**
   * Taps and long presses on the logo open the diagnostic log.
   */
  public void onLogoTapped() {
    getView().launchShowLogActivity();
  }
}
