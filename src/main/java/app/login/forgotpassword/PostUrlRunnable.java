/*
 * Runnable that posts the stored bytes to the stored URL through the activity's web view.
 */
package app.login.forgotpassword;

import com.torrotra.android.login.forgotpassword.ForgotPasswordWebViewActivity;

public final class PostUrlRunnable implements Runnable {

  public final ForgotPasswordWebViewActivity activity;
  public final String url;
  public final byte[] postData;

  public PostUrlRunnable(ForgotPasswordWebViewActivity activity, String url, byte[] postData) {
    this.activity = activity;
    this.url = url;
    this.postData = postData;
  }

  @Override
  public void run() {
    // The webView field is read when run executes, not when the runnable is built.
    activity.webView.postUrl(url, postData);
  }
}
