/*
 * Tap listener for ViewUtils that opens the log screen through Router.startShowLogActivity each
 * time the view is tapped, using the held activity as the starting context.
 */
package login.sso;

import com.torrotra.android.login.sso.SsoLoginActivity;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.ViewUtils;

public final class ShowLogTapListener implements ViewUtils.OnViewTappedListener {
  public final SsoLoginActivity activity;

  public ShowLogTapListener(SsoLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onViewTapped() {
    Router.startShowLogActivity(activity);
  }
}
