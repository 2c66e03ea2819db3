package app.login.callbacks;

import android.view.View;

import com.torrotra.android.login.traditionallogin.TraditionalLoginFragment;

/**
 * "Start over": closes the login screen, back to the step before it.
 */
public final class FinishClickListener implements View.OnClickListener {

  public final TraditionalLoginFragment fragment;

  public FinishClickListener(TraditionalLoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.finishActivity();
  }
}
