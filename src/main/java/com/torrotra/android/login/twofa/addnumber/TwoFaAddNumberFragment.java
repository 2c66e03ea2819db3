/*
 * Fragment where the user enters a phone number for second-factor sign-in. createInstance stores
 * the login data and a registration flag in the arguments, and createPresenterFactory reads both
 * back to build the presenter. The view holds the country code and phone fields, a loading modal
 * and a submit button whose listener is built with this fragment. Errors appear as toasts.
 */
package com.torrotra.android.login.twofa.addnumber;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import app.login.flow.twofa.TwoFaAddNumberPresenterFactory;
import app.login.flow.twofa.SubmitClickListener;

import com.torrotra.android.R;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.login.base.BaseLoginFlowFragment;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.views.layout.CircularLoadingModal;

public class TwoFaAddNumberFragment extends BaseLoginFlowFragment<TwoFaAddNumberPresenter>
    implements ITwoFaAddNumberView {

  /**
   * Argument keys; createInstance and createPresenterFactory must use the same strings.
   */
  private static final String ARG_LOGIN_CREDENTIALS = "ARG_LOGIN_CREDENTIALS";
  private static final String IS_REGISTRATION_ARG = "IS_REGISTRATION_ARG";
  public static final int DEFAULT_STATE = 0;

  public EditText phoneNumberField;
  public EditText countryCodeField;
  public CircularLoadingModal loadingModal;

  public static TwoFaAddNumberFragment createInstance(
      SimpleLoginData simpleLoginData,
      boolean isRegistration) {
    TwoFaAddNumberFragment twoFaAddNumberFragment = new TwoFaAddNumberFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable(ARG_LOGIN_CREDENTIALS, simpleLoginData);
    bundle.putBoolean(IS_REGISTRATION_ARG, isRegistration);
    twoFaAddNumberFragment.setArguments(bundle);
    return twoFaAddNumberFragment;
  }

  @Override
  public IPresenterFactory<TwoFaAddNumberPresenter> createPresenterFactory() {
    // Assumes the arguments set by createInstance are present; creating the fragment any other way
    // leaves getArguments null here.
    SimpleLoginData loginData =
        (SimpleLoginData) getArguments().getSerializable(ARG_LOGIN_CREDENTIALS);
    boolean isRegistration = getArguments().getBoolean(IS_REGISTRATION_ARG);
    return new TwoFaAddNumberPresenterFactory(loginData, isRegistration);
  }

  @Override
  public void hideLoading() {
    loadingModal.hide();
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.fragment_login_twofa_add_number,
        container, false);
    phoneNumberField = contentView.findViewById(R.id.twofa_add_phone_number);
    countryCodeField = contentView.findViewById(R.id.twofa_add_phone_country_code);
    loadingModal = contentView.findViewById(R.id.loading);

    // Focus starts on the phone number field.
    phoneNumberField.requestFocus();

    // The submit listener receives this fragment, presumably to read the two fields and pass them
    // on.
    contentView.findViewById(R.id.twofa_add_submit).setOnClickListener(new SubmitClickListener(this));
    return contentView;
  }

  @Override
  public void showError(int errorId) {
    // Uses a toast rather than an error panel, so messages go away on their own.
    ToastUtils.showDefaultToast(getContext(), errorId);
  }

  @Override
  public void showLoading() {
    loadingModal.show();
  }
}
