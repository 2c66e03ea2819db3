package app.messages.actions;

import com.torrotra.android.base.IBaseView;

import m.o;
import m.p;
import m.z;

public final class ClosureInvokeAction implements o.a_2 {

  public final IBaseView.Proxy.Closure closure;

  public ClosureInvokeAction(IBaseView.Proxy.Closure closure) {
    this.closure = closure;
  }

  @Override
  public void call(Object o) {
    p observer = (z) o;
    // A failure is sent as an item, not as an error, so onCompleted always follows exactly one
    // item.
    try {
      final Object result = closure.invoke();
      observer.onNext(new ValueClosure(result));
    } catch (Throwable ex) {
      observer.onNext(new ThrowingClosure(ex));
    }

    observer.onCompleted();
  }
}
