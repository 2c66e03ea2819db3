/*
 * Runnable that posts the stored body to the stored URL through the activity's mWebView, which is
 * read when run executes.
 */
package login.sso;

import com.torrotra.android.login.sso.SsoLoginActivity;

public final class PostUrlRunnable implements Runnable {
  public final SsoLoginActivity activity;
  public final String url;
  /**
   * Only the array reference is stored, so any change the caller makes to its contents before run
   * is included in the post.
   */
  public final byte[] data;

  public PostUrlRunnable(SsoLoginActivity activity, String url, byte[] data) {
    this.activity = activity;
    this.url = url;
    this.data = data;
  }

  @Override
  public void run() {
    activity.mWebView.postUrl(url, data);
  }
}
