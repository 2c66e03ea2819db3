/*
 * Calls a function on the proxy's current view and returns its result, or returns the stored
 * default when the proxy has no view.
 */
package app.messages.actions;

import com.torrotra.android.base.IBaseView;

public final class FunctionClosure implements IBaseView.Proxy.Closure {

  public final IBaseView.Proxy proxy;
  public final IBaseView.Proxy.Function function;
  public final Object defaultValue;

  public FunctionClosure(IBaseView.Proxy proxy, IBaseView.Proxy.Function function,
      Object defaultValue) {
    this.proxy = proxy;
    this.function = function;
    this.defaultValue = defaultValue;
  }

  @Override
  public Object invoke() throws Throwable {
    // Read once so the null check and the call use the same view.
    IBaseView view = proxy.view;
    return view != null ? function.invoke(view) : defaultValue;
  }

}
