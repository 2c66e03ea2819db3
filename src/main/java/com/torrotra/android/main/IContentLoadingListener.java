package com.torrotra.android.main;

/**
 * Implemented by activities that show the loading state of the content their fragments load.
 */
public interface IContentLoadingListener {

  void onLoadingStarted();

  void onKeyFetchStarted();

  void onLoadingFinished(boolean failed);
}
