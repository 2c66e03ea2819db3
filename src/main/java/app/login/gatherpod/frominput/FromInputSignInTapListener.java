/*
 * Tap listener that forwards a sign-in tap on the input-based pod fragment to its presenter's
 * onSignInTapped handler.
 */
package app.login.gatherpod.frominput;

import com.torrotra.android.login.gatherpod.frominput.GatherPodFromInputFragment;
import com.torrotra.android.utils.ViewUtils;

public final class FromInputSignInTapListener implements ViewUtils.OnViewTappedListener {

  public final GatherPodFromInputFragment fragment;

  public FromInputSignInTapListener(GatherPodFromInputFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onViewTapped() {
    fragment.getPresenter().onSignInTapped();
  }
}
