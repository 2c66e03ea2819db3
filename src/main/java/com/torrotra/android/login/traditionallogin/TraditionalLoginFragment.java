/*
 * Fragment for the username and password login screen. It reads SimpleLoginData and a pod-field
 * flag from its arguments, inflates the form and wires the start-over, SSO, reset-password and
 * next buttons. Next gathers the field values into the shared loginData and passes them to the
 * presenter. When the arguments already hold username, password and pod, it fills the form and
 * clicks Next during view creation. The presenter reports results back through the error, loading
 * and navigation callbacks.
 */
package com.torrotra.android.login.traditionallogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.login.callbacks.FinishClickListener;
import app.login.callbacks.LoginPresenterFactory;
import app.login.callbacks.ResetPasswordClickListener;
import app.login.callbacks.SsoButtonClickListener;

import com.torrotra.android.R;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.login.base.BaseLoginFlowFragment;
import com.torrotra.android.login.model.LoginFlowView;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.views.SingleClickListener;
import com.torrotra.android.views.layout.BindableButton;
import com.torrotra.android.views.layout.CircularLoadingModal;
import com.torrotra.android.views.layout.ErrorEditText;
import com.torrotra.android.views.layout.ErrorPanel;

import org.apache.commons.lang.StringUtils;

public class TraditionalLoginFragment extends BaseLoginFlowFragment<TraditionalLoginPresenter>
    implements ITraditionalLoginView {

  /**
   * Argument keys written by createInstance and read back in onCreateView; both sides must use the
   * same strings.
   */
  private static final String ARG_LOGIN_CREDENTIALS = "ARG_LOGIN_CREDENTIALS";
  private static final String SHOW_POD_FIELD_ARG = "SHOW_POD_FIELD_ARG";

  public CircularLoadingModal loadingModal;
  public ErrorPanel errorPanel;
  public ErrorEditText usernameField;
  public ErrorEditText passwordField;
  public ErrorEditText podField;

  /**
   * Taken from the arguments in onCreateView and changed in place by collectLoginData, so the
   * presenter receives this same object.
   */
  public SimpleLoginData loginData;
  public boolean showPodField;

  public static TraditionalLoginFragment createInstance(@NonNull SimpleLoginData simpleLoginData,
      boolean showPodField) {
    TraditionalLoginFragment traditionalLoginFragment = new TraditionalLoginFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable(ARG_LOGIN_CREDENTIALS, simpleLoginData);
    bundle.putBoolean(SHOW_POD_FIELD_ARG, showPodField);
    traditionalLoginFragment.setArguments(bundle);
    return traditionalLoginFragment;
  }

  @Override
  public IPresenterFactory<TraditionalLoginPresenter> createPresenterFactory() {
    return new LoginPresenterFactory(this);
  }

  /**
   * Copies username and password every time. The pod is copied only when its field is non-empty,
   * so an empty pod field keeps any pod that arrived in the arguments.
   */
  public final SimpleLoginData collectLoginData() {
    loginData.setUsername(usernameField.getText().toString());
    loginData.setPassword(passwordField.getText().toString());
    if (StringUtils.isNotEmpty(podField.getText().toString())) {
      loginData.setPod(podField.getText().toString());
    }
    return loginData;
  }

  @Override
  public void hideLoading() {
    loadingModal.hide();
  }

  @Override
  public void launchLoginFlowView(@NonNull LoginFlowView loginFlowView,
      @NonNull SimpleLoginData simpleLoginData) {
    // The password field is cleared before handing off to another step, so the typed password does
    // not stay in the form.
    passwordField.setText("");
    super.launchLoginFlowView(loginFlowView, simpleLoginData);
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // With no arguments or no login data there is nothing to show, so no view is created.
    if (getArguments() == null) {
      return null;
    }
    loginData = (SimpleLoginData) getArguments().getSerializable(ARG_LOGIN_CREDENTIALS);
    showPodField = getArguments().getBoolean(SHOW_POD_FIELD_ARG);
    if (loginData == null) {
      return null;
    }

    View view = inflater.inflate(R.layout.fragment_login_traditional_login, container, false);

    loadingModal = view.findViewById(R.id.loading);
    errorPanel = view.findViewById(R.id.error_panel);

    view.findViewById(R.id.start_over).setOnClickListener(new FinishClickListener(this));
    View ssoButton = view.findViewById(R.id.sso);
    ssoButton.setOnClickListener(new SsoButtonClickListener(this));
    view.findViewById(R.id.button_reset_password)
        .setOnClickListener(new ResetPasswordClickListener(this));

    BindableButton nextButton = view.findViewById(R.id.next);
    nextButton.setOnClickListener(new SingleClickListener() {
      @Override
      public void onClicked(@NonNull View v) {
        getPresenter().onNextButtonClicked(collectLoginData());
      }
    });

    podField = view.findViewById(R.id.pod);
    usernameField = view.findViewById(R.id.username);
    // Next is bound to each required field; the pod field is bound further down, and only when it
    // is shown.
    nextButton.bindToEditText(usernameField.getEditText());
    passwordField = view.findViewById(R.id.password);
    nextButton.bindToEditText(passwordField.getEditText());

    // With all credentials supplied, fill the form and submit right away
    if (StringUtils.isNotEmpty(loginData.getUsername())
        && StringUtils.isNotEmpty(loginData.getPassword())
        && StringUtils.isNotEmpty(loginData.getPod())) {
      podField.setText(loginData.getPod());
      usernameField.setText(loginData.getUsername());
      passwordField.setText(loginData.getPassword());
      nextButton.callOnClick();
    } else if (StringUtils.isNotEmpty(loginData.getUsername())) {
      // Reached when username, password and pod are not all present. A known username is filled in
      // and focus moves to the password field, so nothing is submitted automatically.
      usernameField.setText(loginData.getUsername());
      passwordField.requestFocus();
    }

    // The SSO button is shown only when the login data carries an SSO URL.
    if (StringUtils.isEmpty(loginData.getSSOUrl())) {
      ssoButton.setVisibility(View.GONE);
    }

    // Auto-submit above happens before this line, so a pod from the arguments is typed into the
    // field and sent even when the field ends up hidden.
    ViewUtils.setVisibility(podField, showPodField);
    if (showPodField) {
      nextButton.bindToEditText(podField.getEditText());
    }

    return view;
  }

  @Override
  public void showError(@StringRes int messageId) {
    // General errors go to the shared panel; field errors use setError on the matching field.
    errorPanel.setMessage(getString(messageId));
    errorPanel.show();
  }

  @Override
  public void showLoading() {
    loadingModal.show();
  }

  @Override
  public void showUsernameError(@StringRes int messageId) {
    usernameField.setError(messageId);
  }

  @Override
  public void showPasswordError(@StringRes int messageId) {
    passwordField.setError(messageId);
  }

  @Override
  public void showPodError(@StringRes int messageId) {
    podField.setError(messageId);
  }
}
