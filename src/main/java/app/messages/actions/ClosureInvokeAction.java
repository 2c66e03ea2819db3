/*
 * Runs a closure when an observable is subscribed and emits the outcome as a closure: a
 * ValueClosure holding the result, or a ThrowingClosure holding what was thrown. The subscriber is
 * then completed.
 */
package app.messages.actions;

import com.torrotra.android.base.IBaseView;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public final class ClosureInvokeAction implements Observable.OnSubscribe {

  public final IBaseView.Proxy.Closure closure;

  public ClosureInvokeAction(IBaseView.Proxy.Closure closure) {
    this.closure = closure;
  }

  @Override
  public void call(Object o) {
    Observer observer = (Subscriber) o;
    try {
      final Object result = closure.invoke();
      observer.onNext(new ValueClosure(result));
    } catch (Throwable ex) {
      observer.onNext(new ThrowingClosure(ex));
    }

    observer.onCompleted();
  }
}
