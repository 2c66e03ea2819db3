package com.torrotra.android.base;

/**
 * Creates the presenter of a view; {@link PresenterLoader} calls it once per loader.
 */
public interface IPresenterFactory<P extends BasePresenter> {
  P createPresenter();
}
