/*
 * Proxy method that carries a message id and, when invoked, shows it as the pod error on the
 * traditional login view.
 */
package app.login.callbacks;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.login.traditionallogin.ITraditionalLoginView;

/**
 * {@link IBaseView.Proxy.Method} instance for {@link ITraditionalLoginView#showPodError(int)}.
 */
public final class PodErrorMethod implements IBaseView.Proxy.Method<ITraditionalLoginView> {

  /**
   * Passed as the int argument of showPodError; its value is not checked here.
   */
  public final int messageId;

  public PodErrorMethod(int messageId) {
    this.messageId = messageId;
  }

  @Override
  public void invoke(ITraditionalLoginView view) {
    view.showPodError(messageId);
  }
}
