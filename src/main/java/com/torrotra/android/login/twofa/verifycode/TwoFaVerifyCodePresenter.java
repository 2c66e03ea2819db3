/*
 * Drives the verify-code screen: resend clicks and entered codes choose a LoginFlow observable
 * from the registration flag and login data, and subscribeToObservable runs it. Outcomes arrive in
 * the overridden success and failure handlers, which turn known results into view messages and
 * pass the rest to the base presenter. The view is reached through the ITwoFaVerifyCodeView.Proxy
 * given to the base class.
 */
package com.torrotra.android.login.twofa.verifycode;

import com.torrotra.android.R;
import com.torrotra.android.login.LoginFlow;
import com.torrotra.android.login.base.BaseLoginFlowPresenter;
import com.torrotra.android.login.model.LoginFlowResponse;
import com.torrotra.android.login.model.LoginFlowView;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.login.traditionallogin.TraditionalLoginManager;
import com.torrotra.android.login.twofa.TwoFaNumberException;

import org.apache.commons.lang.StringUtils;

public class TwoFaVerifyCodePresenter extends BaseLoginFlowPresenter<ITwoFaVerifyCodeView>
{
  public SimpleLoginData loginData;
  public boolean isRegistration;

  public TwoFaVerifyCodePresenter(SimpleLoginData loginData, boolean isRegistration)
  {
    super(new ITwoFaVerifyCodeView.Proxy());
    this.loginData = loginData;
    this.isRegistration = isRegistration;
  }

  @Override
  public void handleSubscriptionFailure(Throwable error)
  {

    // Only the listed failure types show a message; any other type of these two exceptions
    // produces no message and does not reach super.
    if (error instanceof TraditionalLoginManager.TraditionalLoginException) {
      switch(((TraditionalLoginManager.TraditionalLoginException) error).getFailureType())
      {
        case INVALID_LOGIN:
          getView().showError(R.string.str_act_login_failed_verifying_2fa_code);
          break;
        case CODE_EXPIRED:
          getView().showError(R.string.str_act_login_the_two_factor_auth_code_expired);
          break;
        case LOCKED_OUT:
          getView().showError(R.string.str_act_login_sorry_you_ve_tried_to_sign_in_many_times);
          break;
      }
    } else if (error instanceof TwoFaNumberException) {
      switch (((TwoFaNumberException)error).getFailureType())
      {
        case LOCKED_OUT:
          getView().showError(R.string.str_twofa_verify_code_locked_out);
          break;
        case INCORRECT_2FA:
          getView().showError(R.string.str_act_login_failed_verifying_2fa_code);
          break;
      }
    } else {
      super.handleSubscriptionFailure(error);
    }
  }

  public void onResendClicked()
  {
    // Registration is checked first; otherwise a known phone number selects the registered-login
    // resend. For example, isRegistration false with a null phone number calls
    // loginResendTwoFaCode.
    subscribeToObservable(isRegistration ? LoginFlow.registrationResendTwoFaCode(loginData) :
        loginData.getPhoneNumber() != null ?
            LoginFlow.registeredLoginResendTwoFaCode(loginData) :
              LoginFlow.loginResendTwoFaCode(loginData));
  }


  public void onTwoFaCodeAdded(String newSixDigitCode)
  {
    // commons-lang isNumeric is false for null, and the length check rejects the empty string, so
    // "123456" passes while "12345" or "12a456" shows the invalid-code error.
    if (StringUtils.isNumeric(newSixDigitCode) && newSixDigitCode.length() == 6)
    {
      // Stored on the shared login data before subscribing, so the verify call sends this code.
      loginData.setTwofa(newSixDigitCode);
      subscribeToObservable(isRegistration ? LoginFlow.registrationVerifyTwoFaCode(loginData) :
      LoginFlow.loginVerifyTwoFaCode(loginData));
    }
    else
    {
      getView().showError(R.string.str_act_login_invalid_two_fa_code);
    }
  }

  @Override
  public void handleSubscriptionSuccess(LoginFlowResponse loginFlowResponse)
  {
    // Either verify-code screen counts, so resends in both the login and the registration flow
    // show the resent message instead of navigating.
    if (loginFlowResponse.getScreenTransition() == LoginFlowView.TWO_FA_VERIFY_CODE_LOGIN
      || loginFlowResponse.getScreenTransition() == LoginFlowView.TWO_FA_VERIFY_CODE_REGISTRATION)
    {
      // Staying on the verify-code screen: tell the user the code was resent.
      getView().showMessage(R.string.str_twofa_verify_the_code_has_been_resent);
    }
    else
    {
      super.handleSubscriptionSuccess(loginFlowResponse);
    }
  }

}
