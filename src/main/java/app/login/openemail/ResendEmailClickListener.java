/*
 * Click listener that forwards a resend click on the open-email fragment to its presenter's
 * onResendEmailClicked handler.
 */
package app.login.openemail;

import android.view.View;

import com.torrotra.android.login.emailverification.openemail.OpenEmailFragment;

public final class ResendEmailClickListener implements View.OnClickListener {

  public final OpenEmailFragment fragment;

  public ResendEmailClickListener(OpenEmailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.getPresenter().onResendEmailClicked();
  }
}
