/*
 * Runs a method against the proxy's current view, skips it when the proxy has no view, and always
 * returns null.
 */
package app.messages.actions;

import com.torrotra.android.base.IBaseView;

public final class MethodClosure implements IBaseView.Proxy.Closure {

  public final IBaseView.Proxy proxy;
  public final IBaseView.Proxy.Method method;

  public MethodClosure(IBaseView.Proxy proxy, IBaseView.Proxy.Method method) {
    this.proxy = proxy;
    this.method = method;
  }

  @Override
  public Object invoke() {
    IBaseView view = proxy.view;
    if (view != null) {
      method.invoke(view);
    }

    return null;
  }
}
