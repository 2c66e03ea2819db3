/*
 * Declares the loading and visibility callbacks a screen exposes, plus a Proxy that forwards them
 * to an optional real view. Proxy keeps the target in a volatile field set by setView, and each
 * forwarded call reads it once, then skips the call or returns a default when it is null. The call
 * runs on the main thread, and a background caller blocks until the UI scheduler has executed it.
 */
package com.torrotra.android.base;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.torrotra.android.utils.RxScheduler;
import com.torrotra.android.utils.RxUtils;

import rx.Observable;

public interface IBaseView {
  abstract class Proxy<V extends IBaseView> implements IBaseView {

    public interface Closure<T, X extends Throwable> {
      T invoke() throws X;
    }

    public interface Function<T, V, X extends Throwable> {
      T invoke(@NonNull V view) throws X;
    }

    public interface Method<V> {
      void invoke(@NonNull V view);
    }

    public volatile @Nullable V view;

    public Proxy() {
      view = null;
    }

    /**
     * On the main thread the closure runs directly; elsewhere its result or error is wrapped in a
     * new closure on the UI scheduler and unwrapped on the calling thread.
     */
    @VisibleForTesting
    @SuppressWarnings("unchecked")
    public static <T, X extends Throwable> T internalInvoke(@NonNull final Closure<T, X> closure)
        throws X {
      // off the main thread, run the closure on the UI scheduler and hand its outcome back
      return Looper.myLooper() == Looper.getMainLooper() ? closure.invoke()
          : RxUtils.makeObservable(Observable.fromCallable(() -> {
                try {
                  final T result = closure.invoke();
                  // Capturing the outcome as a closure lets a checked exception cross the
                  // Observable and be rethrown with its declared type by the final invoke().
                  return (Closure<T, X>) () -> result;
                } catch (Throwable error) {
                  return (Closure<T, X>) () -> {
                    throw (X) error;
                  };
                }
              }), RxScheduler.getUiScheduler())
              .toBlocking()
              .first()
              .invoke();
    }

    public abstract @NonNull V returnThis();

    public final @NonNull V getView() {
      return returnThis();
    }

    public final boolean hasView() {
      return view != null;
    }

    public final <T, X extends Throwable> T invoke(@NonNull Function<T, V, X> function,
        @Nullable T defaultValue) throws X {
      return internalInvoke(() -> {
        // Read into a local once so a concurrent setView(null) cannot change the view between the
        // null check and the call.
        V current = view;
        return current != null ? function.invoke(current) : defaultValue;
      });
    }

    public final void invoke(@NonNull Method<V> method) {
      internalInvoke(() -> {
        V current = view;
        if (current != null) {
          method.invoke(current);
        }
        return null;
      });
    }

    @Override
    public final boolean isViewActive() {
      // With no view attached, both state queries report false.
      return invoke(IBaseView::isViewActive, false);
    }

    @Override
    public final boolean isViewVisible() {
      return invoke(IBaseView::isViewVisible, false);
    }

    @Override
    public final void onKeyFetchStarted() {
      invoke(IBaseView::onKeyFetchStarted);
    }

    @Override
    public final void onLoadingFinished(final boolean finished) {
      invoke(view -> view.onLoadingFinished(finished));
    }

    @Override
    public final void onLoadingStarted() {
      invoke(IBaseView::onLoadingStarted);
    }

    public final void setView(@Nullable V view) {
      this.view = view;
    }
  }

  boolean isViewActive();

  boolean isViewVisible();

  void onKeyFetchStarted();

  void onLoadingFinished(boolean cached);

  void onLoadingStarted();
}
