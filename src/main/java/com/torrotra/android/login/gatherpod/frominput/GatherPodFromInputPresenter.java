/*
 * Validates the pod name typed on the pod-input screen, stores it in the login data and subscribes
 * to LoginFlow.setupForPod. It counts failures so that a more direct error message appears after
 * repeated mistakes. Next, personal account and sign-up all end in setupForPod, but only sign-up
 * asks for sanitizing. Validation failures and subscription failures both go through
 * showPodNameError, so both advance the same counter.
 */
package com.torrotra.android.login.gatherpod.frominput;

import androidx.annotation.NonNull;

import com.torrotra.android.R;
import com.torrotra.android.login.LoginFlow;
import com.torrotra.android.login.base.BaseLoginFlowPresenter;
import com.torrotra.android.login.model.LoginFlowView;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.PodUtils;
import com.torrotra.android.utils.Validator;

import org.apache.commons.lang.StringUtils;

/**
 * Presenter for the pod name entry screen
 */
public class GatherPodFromInputPresenter
    extends BaseLoginFlowPresenter<IGatherPodFromInputView> {

  public SimpleLoginData mLoginData;
  /**
   * Counts the error messages shown, capped at 2 by showPodNameError; nothing here resets it.
   */
  public int mFailedAttempts = 0;

  public GatherPodFromInputPresenter(SimpleLoginData loginData) {
    super(new IGatherPodFromInputView.Proxy());
    mLoginData = loginData;
  }

  @Override
  public void takeView(@NonNull IGatherPodFromInputView view) {
    super.takeView(view);
  }

  public final boolean isValidPodName(String pod) {
    // Empty or null input is rejected before the validator sees it.
    return StringUtils.isNotEmpty(pod) && Validator.getPodNameValidator().validate(pod);
  }

  /**
   * Used by sign-up; sanitize is passed on unchanged to setupForPod.
   */
  public final void setupPod(String pod, boolean sanitize) {
    mLoginData.setPod(pod);
    subscribeToObservable(LoginFlow.setupForPod(mLoginData, sanitize));
  }

  @Override
  public void handleSubscriptionFailure(Throwable e) {
    showPodNameError();
  }

  public void onNextClicked(String pod) {
    if (isValidPodName(pod)) {
      mLoginData.setPod(pod);
      subscribeToObservable(LoginFlow.setupForPod(mLoginData, false));

    } else {
      showPodNameError();
    }
  }

  public void onPersonalAccountClicked() {
    // The literal "My" is used as the pod without going through isValidPodName.
    mLoginData.setPod("My");
    mLoginData.setPod("My");
    subscribeToObservable(LoginFlow.setupForPod(mLoginData, false));
  }

  public void onSignUpClicked(String pod) {
    // An empty or null pod falls back to "My" before the checks below, so sign-up with a blank
    // field does not show the pod-name error.
    if (StringUtils.isEmpty(pod)) {
      pod = "My";
    }

    if (isValidPodName(pod)) {
      // Sign-up requires a public pod. A valid private pod gets its own message and does not touch
      // mFailedAttempts.
      if (PodUtils.isPublic(pod)) {
        setupPod(pod, true);
      } else {
        getView().showError(R.string.str_act_login_sign_up_is_not_available_for_non_public_pods);
      }

    } else {
      showPodNameError();
    }
  }

  public void onSignInTapped() {
    getView().launchLoginFlowView(LoginFlowView.OLD_STYLE_LOGIN, new SimpleLoginData());
  }

  public final void showPodNameError() {
    int errorMessage;
    // Example: the first failure shows the "make sure" message and sets the count to 1. The second
    // shows the same message and sets it to 2. The third and later show the "check the pod name"
    // message, and the count stays at 2.
    if (mFailedAttempts < 2) {
      errorMessage = R.string.str_act_login_login_please_make_sure_you_have_entered_the_correct_value_in_the_pod;
      mFailedAttempts++;
    } else {
      errorMessage = R.string.str_act_login_login_please_check_the_pod_name_and_try_again;
    }

    getView().showError(errorMessage);
  }
}
