/*
 * A closure that returns the value it was built with on every invoke, including null.
 */
package app.messages.actions;

import com.torrotra.android.base.IBaseView;

public final class ValueClosure implements IBaseView.Proxy.Closure {

  public final Object value;

  public ValueClosure(Object value) {
    this.value = value;
  }

  @Override
  public Object invoke() {
    return value;
  }
}
