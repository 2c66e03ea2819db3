/*
 * Click listener that sends a sign-up request to the input-based pod fragment's presenter.
 */
package app.login.gatherpod.frominput;

import android.view.View;

import com.torrotra.android.login.gatherpod.frominput.GatherPodFromInputFragment;

public final class SignUpClickListener implements View.OnClickListener {

  public final GatherPodFromInputFragment fragment;

  public SignUpClickListener(GatherPodFromInputFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // The pod text is read from the edit field at click time, so the latest typed value is sent.
    fragment.getPresenter().onSignUpClicked(fragment.mPodEditText.getText().toString());
  }
}
