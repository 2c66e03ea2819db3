/*
 * Long-click listener that opens the log screen through Router.startShowLogActivity, using the
 * held activity as the starting context.
 */
package login.sso;

import android.view.View;

import com.torrotra.android.login.sso.SsoLoginActivity;
import com.torrotra.android.utils.Router;

public final class ShowLogLongClickListener implements View.OnLongClickListener {
  public final SsoLoginActivity activity;

  public ShowLogLongClickListener(SsoLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onLongClick(View view) {
    Router.startShowLogActivity(activity);
    // Returning false reports the long click as not consumed, so the view's other long-click
    // handling can still run.
    return false;
  }
}
