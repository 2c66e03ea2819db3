/*
 * Presenter for the traditional login screen. It validates the collected fields in order and then
 * starts either the custom or the standard login flow, depending on a flag fixed in the
 * constructor. Login failures are turned into user messages, and reset-password and SSO clicks
 * move the view to another login step.
 */
package com.torrotra.android.login.traditionallogin;

import com.torrotra.android.R;
import com.torrotra.android.login.LoginFlow;
import com.torrotra.android.login.base.BaseLoginFlowPresenter;
import com.torrotra.android.login.model.LoginFlowView;
import com.torrotra.android.login.model.SimpleLoginData;

import org.apache.commons.lang.StringUtils;

public class TraditionalLoginPresenter extends BaseLoginFlowPresenter<ITraditionalLoginView> {
  /**
   * When true, a pod is required and the custom login flow is used.
   */
  public boolean isCustomLogin;
  public TraditionalLoginPresenter(boolean isCustomLogin) {
    super(new ITraditionalLoginView.Proxy());
    this.isCustomLogin = isCustomLogin;
  }

  @Override
  public void handleSubscriptionFailure(Throwable error) {
    // LOCKED_OUT and SUSPENDED_ACCOUNT get their own messages. Every other failure type, including
    // INVALID_LOGIN and CODE_EXPIRED, shows the incorrect username or password message.
    if (error instanceof TraditionalLoginManager.TraditionalLoginException) {
      TraditionalLoginManager.TraditionalLoginException traditionalLoginException =
          (TraditionalLoginManager.TraditionalLoginException) error;
      if (traditionalLoginException.getFailureType()
          == TraditionalLoginManager.LoginFailureType.LOCKED_OUT) {
        getView().showError(R.string.str_act_login_sorry_you_ve_tried_to_sign_in_many_times);
      } else if (traditionalLoginException.getFailureType()
          == TraditionalLoginManager.LoginFailureType.SUSPENDED_ACCOUNT) {
        getView().showError(R.string.str_act_login_account_suspended);
      } else {
        getView().showError(R.string.str_act_login_username_or_password_was_incorrect);
      }
    } else {
      // Errors that are not login failures are left to the base presenter.
      super.handleSubscriptionFailure(error);
    }
  }

  public void onNextButtonClicked(SimpleLoginData loginData) {
    // Checks stop at the first empty field, so only one field error shows at a time. For example,
    // when both username and password are empty, only the username error appears.
    if (StringUtils.isEmpty(loginData.getUsername())) {
      getView().showUsernameError(R.string.str_act_login_username_must_not_be_empty);
    } else if (StringUtils.isEmpty(loginData.getPassword())) {
      getView().showPasswordError(R.string.str_act_login_password_must_not_be_empty);
    } else if (isCustomLogin && StringUtils.isEmpty(loginData.getPod())) {
      getView().showPodError(R.string.str_act_login_pod_must_not_be_empty);
    }else {
      if (isCustomLogin) {
        subscribeToObservable(LoginFlow.customLoginTraditional(loginData));
      } else {
        subscribeToObservable(LoginFlow.traditionalLogin(loginData));
      }
    }
  }

  public void onResetPasswordButtonClicked(SimpleLoginData loginData) {
    getView().launchLoginFlowView(LoginFlowView.FORGOT_PASSWORD, loginData);
  }

  public void onSSOButtonClicked(SimpleLoginData loginData) {
    getView().launchLoginFlowView(LoginFlowView.SSO_LOGIN, loginData);
  }
}
