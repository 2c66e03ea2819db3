/*
 * Click listener that forwards a click on the open-email fragment to its presenter's
 * onOpenEmailClick handler.
 */
package app.login.openemail;

import android.view.View;

import com.torrotra.android.login.emailverification.openemail.OpenEmailFragment;

public final class OpenEmailClickListener implements View.OnClickListener {

  public final OpenEmailFragment fragment;

  public OpenEmailClickListener(OpenEmailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.getPresenter().onOpenEmailClick();
  }
}
