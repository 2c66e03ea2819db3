/*
 * Passes the stored finished flag to onLoadingFinished on the view it is given.
 */
package app.messages.actions;

import com.torrotra.android.base.IBaseView;

/**
 * Invokes onLoadingFinished on the proxied view.
 */
public final class LoadingFinishedMethod implements IBaseView.Proxy.Method {

  public final boolean finished;

  public LoadingFinishedMethod(boolean finished) {
    this.finished = finished;
  }

  /**
   * The view argument must be an IBaseView, because the cast is unchecked.
   */
  @Override
  public void invoke(Object view) {
    ((IBaseView) view).onLoadingFinished(finished);
  }
}
