/*
 * Shared ValueCallback singleton for when a callback is required but its value is not needed.
 */
package app.login.forgotpassword;

import android.webkit.ValueCallback;

public final class UrlResultCallback implements ValueCallback {

  public static final UrlResultCallback INSTANCE = new UrlResultCallback();

  @Override
  public void onReceiveValue(Object result) {
    // The result is ignored.
  }
}
