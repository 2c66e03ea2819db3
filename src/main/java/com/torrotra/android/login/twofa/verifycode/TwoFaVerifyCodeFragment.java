/*
 * Hosts the verify-code screen: it inflates the layout, attaches listener objects to the verify
 * and resend buttons, and turns each code delivered by the SMS receiver into a presenter call. The
 * login data and registration flag travel in the fragment arguments, written by createInstance and
 * read back in createPresenterFactory. The SMS receiver is created in onCreateView, registered in
 * onResume and unregistered in onPause. Loading is shown with a modal, while errors and messages
 * both go through ToastUtils.
 */
package com.torrotra.android.login.twofa.verifycode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import c.k.a.s.twofa.verifycode.ResendCodeClickListener;
import c.k.a.s.twofa.verifycode.TwoFaPresenterFactory;
import c.k.a.s.twofa.verifycode.VerifyCodeClickListener;

import com.torrotra.android.R;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.broadcast.SMSBroadcastReceiver;
import com.torrotra.android.login.base.BaseLoginFlowFragment;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.views.layout.CircularLoadingModal;
import com.torrotra.android.views.twofa.VerificationView;

public class TwoFaVerifyCodeFragment extends BaseLoginFlowFragment<TwoFaVerifyCodePresenter>
    implements ITwoFaVerifyCodeView, SMSBroadcastReceiver.TwoFAListener
{
  public final static int DEFAULT_INT = 0;

  public CircularLoadingModal loadingModal;

  public VerificationView mVerificationCodeCells;

  public SMSBroadcastReceiver smsReceiver;

  /**
   * The two argument keys must match the ones read in createPresenterFactory; a fragment built any
   * other way has no arguments, so getArguments() would return null there.
   */
  public static TwoFaVerifyCodeFragment createInstance(SimpleLoginData loginData,
      boolean isRegistration)
  {
    TwoFaVerifyCodeFragment fragment = new TwoFaVerifyCodeFragment();

    Bundle args = new Bundle();
    args.putSerializable("ARG_LOGIN_CREDENTIALS", loginData);
    args.putBoolean("IS_REGISTRATION_ARG", isRegistration);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public IPresenterFactory<TwoFaVerifyCodePresenter> createPresenterFactory()
  {
    final SimpleLoginData loginData = (SimpleLoginData) getArguments().getSerializable("ARG_LOGIN_CREDENTIALS");
    final boolean isRegistration = getArguments().getBoolean("IS_REGISTRATION_ARG");
    return new TwoFaPresenterFactory(loginData, isRegistration);
  }

  @Override
  public void hideLoading()
  {
    loadingModal.hide();
  }

  @Override
  public void on2FAReceived(String number) {
    // Passes the SMS code unchanged; the presenter checks that it is six digits and shows an error
    // otherwise.
    getPresenter().onTwoFaCodeAdded(number);
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_login_twofa_verify_code, container, false);

    mVerificationCodeCells = (VerificationView) view.findViewById(R.id.twofa_verification_code);
    loadingModal = (CircularLoadingModal) view.findViewById(R.id.loading);

    view.findViewById(R.id.twofa_verification_verify).setOnClickListener(new VerifyCodeClickListener(this));
    view.findViewById(R.id.twofa_verification_resend).setOnClickListener(new ResendCodeClickListener(this));

    // Created here because the fragment lifecycle runs onCreateView before onResume, so
    // smsReceiver is set before it is registered.
    mVerificationCodeCells.focus();
    smsReceiver = new SMSBroadcastReceiver();
    smsReceiver.setListener(this);
    return view;
  }

  @Override
  public void onPause()
  {
    // Unregisters before super.onPause, undoing the registration made in onResume.
    smsReceiver.unregisterReceiver(getContext());
    super.onPause();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    smsReceiver.registerReceiver(getContext());
  }

  @Override
  public void showError(int resId)
  {
    // Errors use the same toast path as plain messages.
    showMessage(resId);
  }

  @Override
  public void showLoading()
  {
    loadingModal.show();
  }

  @Override
  public void showMessage(@StringRes int resId)
  {
    ToastUtils.showDefaultToast(getContext(), resId);
  }
}
