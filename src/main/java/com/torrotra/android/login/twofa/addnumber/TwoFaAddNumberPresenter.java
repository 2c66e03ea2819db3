/*
 * Presenter for the add-number step. It builds an international number from the country code and
 * the phone, checks it, stores it on the shared login data and starts either the registration or
 * the login add-number flow. Failures are turned into toast messages, with a separate message for
 * a lockout.
 */
package com.torrotra.android.login.twofa.addnumber;

import com.torrotra.android.R;
import com.torrotra.android.login.LoginFlow;
import com.torrotra.android.login.base.BaseLoginFlowPresenter;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.login.twofa.TwoFaNumberException;
import com.torrotra.android.utils.Validator;

import org.apache.commons.lang.StringUtils;

public class TwoFaAddNumberPresenter extends
    BaseLoginFlowPresenter<ITwoFaAddNumberView> {
  public SimpleLoginData loginData;
  public boolean isRegistration;

  public TwoFaAddNumberPresenter(SimpleLoginData loginData, boolean isRegistration) {
    super(new ITwoFaAddNumberView.Proxy());
    this.loginData = loginData;
    this.isRegistration = isRegistration;
  }

  @Override
  public void handleSubscriptionFailure(Throwable error) {
    // Only a LOCKED_OUT failure gets its own message; every other error, typed or not, shows the
    // generic add-number error.
    if (error instanceof TwoFaNumberException) {
      TwoFaNumberException exception = (TwoFaNumberException) error;
      if (exception.getFailureType() == TwoFaNumberException.TwoFaNumberFailureType.LOCKED_OUT) {
          getView().showError(R.string.str_twofa_verify_code_locked_out);
      } else {
          getView().showError(R.string.str_twofa_add_there_was_an_error_adding_number);
      }
    } else {
      getView().showError(R.string.str_twofa_add_there_was_an_error_adding_number);
    }
  }

  public void onSubmitClicked(String countryCode, String phone) {
    // An empty country code defaults to "1". For example, an empty code and phone "5551234" give
    // "+15551234".
    if (StringUtils.isEmpty(countryCode)) {
     countryCode = "1";
    }
    String prettyNumber = "+" + countryCode + phone;
    if (!Validator.getPhoneNumberValidator().validate(prettyNumber)) {
      getView().showError(R.string.str_act_login_please_enter_a_valid_phone_number);
    } else {
      // The number is saved on the shared loginData before subscribing, because the flows take
      // that object as input.
      loginData.setPhoneNumber(prettyNumber);
      // The registration flag is fixed by the constructor and chooses the flow.
      subscribeToObservable(isRegistration
          ? LoginFlow.registrationAddTwoFaNumber(loginData)
          : LoginFlow.loginAddTwoFaNumber(loginData));
    }
  }
}
