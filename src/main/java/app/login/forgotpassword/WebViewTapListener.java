/*
 * Tap listener on the forgot-password web view activity; each tap asks Router to open the log
 * screen, with the activity as the starting context.
 */
package app.login.forgotpassword;

import com.torrotra.android.login.forgotpassword.ForgotPasswordWebViewActivity;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.ViewUtils;

public final class WebViewTapListener implements ViewUtils.OnViewTappedListener {

  public final ForgotPasswordWebViewActivity activity;

  public WebViewTapListener(ForgotPasswordWebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onViewTapped() {
    Router.startShowLogActivity(activity);
  }
}
