/*
 * Tap listener that forwards a sign-in tap on the email-based pod fragment to its presenter's
 * onSignInTapped handler.
 */
package app.login.gatherpod.fromemail;

import com.torrotra.android.login.gatherpod.fromemail.GatherPodFromEmailFragment;
import com.torrotra.android.utils.ViewUtils;

public final class FromEmailSignInTapListener implements ViewUtils.OnViewTappedListener {

  public final GatherPodFromEmailFragment fragment;

  public FromEmailSignInTapListener(GatherPodFromEmailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onViewTapped() {
    fragment.getPresenter().onSignInTapped();
  }
}
