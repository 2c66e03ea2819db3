/*
 * Holds an error id and, when invoked, casts the given view object to IBaseLoginFlowView and
 * passes the id to its showError.
 */
package c.k.a.s.login.base;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.login.base.IBaseLoginFlowView;

/**
 * {@link IBaseView.Proxy.Method} instance for {@link IBaseLoginFlowView#showError(int)}.
 *
 */
public final class ShowErrorMethod implements IBaseView.Proxy.Method {

  public final int errorId;

  @Override
  public void invoke(Object iView) {
    ((IBaseLoginFlowView) iView).showError(errorId);
  }

  public ShowErrorMethod(int errorId) {
    this.errorId = errorId;
  }
}
