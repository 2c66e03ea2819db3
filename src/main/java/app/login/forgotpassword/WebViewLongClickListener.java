/*
 * Long-click listener that opens the log screen from the forgot-password web view activity through
 * Router.
 */
package app.login.forgotpassword;

import android.view.View;

import com.torrotra.android.login.forgotpassword.ForgotPasswordWebViewActivity;
import com.torrotra.android.utils.Router;

public final class WebViewLongClickListener implements View.OnLongClickListener {

  public final ForgotPasswordWebViewActivity activity;

  public WebViewLongClickListener(ForgotPasswordWebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onLongClick(View view) {
    Router.startShowLogActivity(activity);
    // Returning false leaves the long click unconsumed under Android's listener contract, so other
    // long-click handling still runs.
    return false;
  }
}
