/*
 * Runnable that loads a stored URL in the activity's web view.
 */
package app.login.forgotpassword;

import com.torrotra.android.login.forgotpassword.ForgotPasswordWebViewActivity;

public final class LoadUrlRunnable implements Runnable {

  public final ForgotPasswordWebViewActivity activity;
  public final String url;

  public LoadUrlRunnable(ForgotPasswordWebViewActivity activity, String url) {
    this.activity = activity;
    this.url = url;
  }

  @Override
  public void run() {
    // The webView field is read when run executes, not at construction.
    activity.webView.loadUrl(url);
  }
}
