/*
 * Deferred view call that casts the given object to ForgotPasswordView and calls postUrl with the
 * stored URL and body bytes.
 */
package app.login.forgotpassword;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.login.forgotpassword.ForgotPasswordView;

public final class PostUrlAction implements IBaseView.Proxy.Method {

  public final String url;
  /**
   * The array reference is stored as passed, so later changes to that array show up in the posted
   * body.
   */
  public final byte[] postData;

  public PostUrlAction(String url, byte[] postData) {
    this.url = url;
    this.postData = postData;
  }

  @Override
  public void invoke(Object proxy) {
    ForgotPasswordView iForgotPasswordView = (ForgotPasswordView) proxy;
    iForgotPasswordView.postUrl(url, postData);
  }
}
