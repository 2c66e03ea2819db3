/*
 * Wraps a script as a proxy Function that runs it through the view's performJavaScriptInjection,
 * returning its byte[] result and letting IOException reach the proxy caller.
 */
package login.sso;

import java.io.IOException;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.login.sso.SsoLoginView;

public final class InjectJsFunction implements IBaseView.Proxy.Function<byte[], SsoLoginView, IOException> {
  public final byte[] script;

  public InjectJsFunction(byte[] script) {
    this.script = script;
  }

  @Override
  public byte[] invoke(SsoLoginView view) throws IOException {
    return view.performJavaScriptInjection(script);
  }
}
