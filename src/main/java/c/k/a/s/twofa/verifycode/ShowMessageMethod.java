/*
 * Stores a message id and, when invoked, casts the given view object to ITwoFaVerifyCodeView and
 * calls showMessage with that id.
 */
package c.k.a.s.twofa.verifycode;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.login.twofa.verifycode.ITwoFaVerifyCodeView;

/**
 * {@link IBaseView.Proxy.Method} implementation of {@link ITwoFaVerifyCodeView#showMessage(int)}.
 *
 */
public final class ShowMessageMethod implements IBaseView.Proxy.Method {

  public final int messageId;

  @Override
  public void invoke(Object iView) {
    ((ITwoFaVerifyCodeView) iView).showMessage(messageId);
  }

  public ShowMessageMethod(int messageId) {
    this.messageId = messageId;
  }
}
