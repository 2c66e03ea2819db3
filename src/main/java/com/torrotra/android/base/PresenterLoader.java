package com.torrotra.android.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

/**
 * Keeps a presenter across configuration changes: it is created once from the factory (restoring
 * the saved state, if any), delivered on every start, and destroyed when the loader is reset.
 */
public class PresenterLoader<P extends BasePresenter> extends Loader<P> {

  @NonNull
  public final IPresenterFactory<P> factory;
  @Nullable
  public final Bundle savedState;
  @Nullable
  public P presenter;

  public PresenterLoader(@NonNull Context context, @NonNull IPresenterFactory<P> factory, @Nullable Bundle savedState) {
    super(context);
    this.factory = factory;
    this.savedState = savedState;
  }

  @Override
  protected void onStartLoading() {
    if (presenter == null) {
      forceLoad();
    } else {
      deliverResult(presenter);
    }
  }

  @Override
  protected void onForceLoad() {
    presenter = factory.createPresenter();
    if (savedState != null) {
      presenter.restoreInstanceState(savedState);
    }
    deliverResult(presenter);
  }

  @Override
  protected void onReset() {
    if (presenter != null) {
      presenter.onDestroyed();
      presenter = null;
    }
  }
}
