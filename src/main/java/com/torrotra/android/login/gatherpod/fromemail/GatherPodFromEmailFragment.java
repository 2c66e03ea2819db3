/*
 * Shows the login step where the user types an email so the account's pod can be looked up, and
 * passes the user's actions to GatherPodFromEmailPresenter. onCreateView inflates the layout,
 * keeps the email field and the loading modal, and wires the Next, start-over and sign-in-title
 * controls. The presenter then drives the screen back through showError, showLoading and
 * hideLoading. Those three methods use fields assigned in onCreateView, so they may only run after
 * the view has been created.
 */
package com.torrotra.android.login.gatherpod.fromemail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.login.gatherpod.fromemail.FromEmailFinishClickListener;
import app.login.gatherpod.fromemail.FromEmailSignInTapListener;

import com.torrotra.android.R;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.login.base.BaseLoginFlowFragment;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.views.SingleClickListener;
import com.torrotra.android.views.layout.BindableButton;
import com.torrotra.android.views.layout.CircularLoadingModal;
import com.torrotra.android.views.layout.ErrorEditText;

public class GatherPodFromEmailFragment extends BaseLoginFlowFragment<GatherPodFromEmailPresenter>
    implements IGatherPodFromEmailView {

  public ErrorEditText mEmailEditText;
  public CircularLoadingModal mLoading;

  public static GatherPodFromEmailFragment createInstance() {
    return new GatherPodFromEmailFragment();
  }

  @Override
  public IPresenterFactory<GatherPodFromEmailPresenter> createPresenterFactory() {
    // The factory builds a new presenter with no arguments, so the presenter starts with an empty
    // SimpleLoginData of its own.
    return GatherPodFromEmailPresenter::new;
  }

  @Override
  public void hideLoading() {
    mLoading.hide();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    final View root = inflater.inflate(R.layout.fragment_login_gather_pod_from_email, container, false);

    mEmailEditText = root.findViewById(R.id.gather_pod_email);
    mLoading = root.findViewById(R.id.loading);

    BindableButton button = root.findViewById(R.id.next);
    button.setOnClickListener(new SingleClickListener() {
      @Override
      public void onClicked(@NonNull View v) {
        // The raw text is handed over unchecked; the presenter decides whether it is a valid
        // email.
        getPresenter().onNextClicked(mEmailEditText.getText().toString());
      }
    });
    button.bindToEditText(mEmailEditText.getEditText());

    // Each listener gets this fragment so it can call back into the screen.
    root.findViewById(R.id.start_over).setOnClickListener(new FromEmailFinishClickListener(this));

    ViewUtils.addTapListener(root.findViewById(R.id.sign_in_title), new FromEmailSignInTapListener(this), 1, 3);

    return root;
  }

  @Override
  public void showError(@StringRes int stringRes) {
    // Errors appear on the email field itself, not in a separate view.
    mEmailEditText.setError(stringRes);
  }

  @Override
  public void showLoading() {
    mLoading.show();
  }
}
