/*
 * Wraps a script as a deferred view call that returns a value: given a view object, it casts it to
 * ForgotPasswordView, runs performJavaScriptInjection with the stored bytes and returns that
 * call's result.
 */
package app.login.forgotpassword;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.login.forgotpassword.ForgotPasswordView;

public final class JavaScriptInjectionAction implements IBaseView.Proxy.Function {

  public final byte[] script;

  public JavaScriptInjectionAction(byte[] script) {
    this.script = script;
  }

  @Override
  public Object invoke(Object proxy) {
    try {
      ForgotPasswordView iForgotPasswordView = (ForgotPasswordView) proxy;
      return iForgotPasswordView.performJavaScriptInjection(script);
    } catch (Throwable throwable) {
      // Any Throwable, checked or not, escapes unchanged; rethrow never returns normally, and the
      // throw keyword only satisfies the compiler.
      throw rethrow(throwable);
    }
  }

  // Rethrows any exception, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
