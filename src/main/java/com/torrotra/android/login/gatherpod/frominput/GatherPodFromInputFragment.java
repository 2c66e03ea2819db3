/*
 * Shows the login step where the user types a pod name, and also offers sign-up, a personal
 * account and old-style sign-in; each action is passed to GatherPodFromInputPresenter.
 * createInstance stores the login data gathered so far in the fragment's arguments, and
 * createPresenterFactory reads it back to build the presenter, so both must use the same key.
 * onCreateView binds the pod field and the loading modal, which showError, showLoading and
 * hideLoading rely on.
 */
package com.torrotra.android.login.gatherpod.frominput;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.login.gatherpod.frominput.FromInputFinishClickListener;
import app.login.gatherpod.frominput.FromInputSignInTapListener;
import app.login.gatherpod.frominput.GatherPodPresenterFactory;
import app.login.gatherpod.frominput.PersonalAccountClickListener;
import app.login.gatherpod.frominput.SignUpClickListener;

import com.torrotra.android.R;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.login.base.BaseLoginFlowFragment;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.views.SingleClickListener;
import com.torrotra.android.views.layout.BindableButton;
import com.torrotra.android.views.layout.CircularLoadingModal;
import com.torrotra.android.views.layout.ErrorEditText;

public class GatherPodFromInputFragment extends BaseLoginFlowFragment<GatherPodFromInputPresenter>
    implements IGatherPodFromInputView {

  public static final int DEFAULT_VALUE = 0;

  public ErrorEditText mPodEditText;
  public CircularLoadingModal mLoading;

  /**
   * Passing the data through arguments rather than a constructor lets the platform recreate the
   * fragment with the same login data.
   */
  public static GatherPodFromInputFragment createInstance(SimpleLoginData loginData) {
    GatherPodFromInputFragment fragment = new GatherPodFromInputFragment();

    Bundle bundle = new Bundle();
    // The key must match the one read in createPresenterFactory.
    bundle.putSerializable("ARG_LOGIN_CREDENTIALS", loginData);
    fragment.setArguments(bundle);

    return fragment;
  }

  @Override
  public IPresenterFactory<GatherPodFromInputPresenter> createPresenterFactory() {
    // getArguments() returns null unless the fragment was built through createInstance, and in
    // that case this line throws.
    SimpleLoginData loginData = (SimpleLoginData) getArguments()
        .getSerializable("ARG_LOGIN_CREDENTIALS");

    // The presenter works on this restored object rather than on a new one.
    return new GatherPodPresenterFactory(loginData);
  }

  @Override
  public void hideLoading() {
    mLoading.hide();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    View root = inflater.inflate(R.layout.fragment_login_gather_pod_from_input, container, false);

    mPodEditText = root.findViewById(R.id.gather_pod_podname);
    mLoading = root.findViewById(R.id.loading);

    BindableButton button = root.findViewById(R.id.next);
    button.bindToEditText(mPodEditText.getEditText());
    button.setOnClickListener(new SingleClickListener() {
      @Override
      public void onClicked(@NonNull View v) {
        // The pod text is passed unchecked; validation and error counting happen in the presenter.
        getPresenter().onNextClicked(mPodEditText.getText().toString());
      }
    });

    root.findViewById(R.id.start_over).setOnClickListener(new FromInputFinishClickListener(this));
    // Each listener gets this fragment so it can reach back into the screen.
    root.findViewById(R.id.sign_up).setOnClickListener(new SignUpClickListener(this));
    root.findViewById(R.id.button_personal_account).setOnClickListener(new PersonalAccountClickListener(this));

    ViewUtils.addTapListener(root.findViewById(R.id.sign_in_title), new FromInputSignInTapListener(this), 1, 3);

    return root;
  }

  @Override
  public void showError(@StringRes int stringRes) {
    // Validation errors and subscription failures both end up on the pod field, because the
    // presenter reports all of them through showError.
    mPodEditText.setError(stringRes);
  }

  @Override
  public void showLoading() {
    mLoading.show();
  }
}
