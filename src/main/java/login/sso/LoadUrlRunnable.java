/*
 * Runnable that loads the stored URL in the activity's mWebView, reading that field when run
 * executes rather than at construction.
 */
package login.sso;

import com.torrotra.android.login.sso.SsoLoginActivity;

public final class LoadUrlRunnable implements Runnable {
  public final SsoLoginActivity activity;
  public final String url;

  public LoadUrlRunnable(SsoLoginActivity activity, String url) {
    this.activity = activity;
    this.url = url;
  }

  @Override
  public void run() {
    activity.mWebView.loadUrl(url);
  }
}
