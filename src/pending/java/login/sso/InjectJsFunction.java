package login.sso;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.login.sso.SsoLoginView;

/**
 * Unlike the Method classes, this returns the view's injection result to the caller.
 */
public final class InjectJsFunction implements IBaseView.Proxy.Function<SsoLoginView, Object> {
  public final byte[] script;

  public InjectJsFunction(byte[] script) {
    this.script = script;
  }

  @Override
  public Object invoke(SsoLoginView view) {
    return view.performJavaScriptInjection(script);
  }
}
