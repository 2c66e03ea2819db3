/*
 * Defines the view contract for the username and password login screen, adding username, password
 * and pod error callbacks to the base login-flow view. The nested Proxy implements each callback
 * by wrapping the message id in a matching method object and handing it to the inherited invoke.
 * Presenters are built with this Proxy, and returnThis hands back the proxy itself as the typed
 * view.
 */
package com.torrotra.android.login.traditionallogin;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.login.callbacks.PasswordErrorMethod;
import app.login.callbacks.PodErrorMethod;
import app.login.callbacks.UsernameErrorMethod;

import com.torrotra.android.login.base.IBaseLoginFlowView;

public interface ITraditionalLoginView extends IBaseLoginFlowView {

  void showUsernameError(@StringRes int messageId);

  void showPasswordError(@StringRes int messageId);

  void showPodError(@StringRes int messageId);

  /**
   * Each override only builds a method object carrying the string resource id; it does not touch
   * any widget itself.
   */
  final class Proxy extends IBaseLoginFlowView.Proxy<ITraditionalLoginView>
      implements ITraditionalLoginView {
    @Override
    public void showUsernameError(@StringRes int messageId) {
      invoke(new UsernameErrorMethod(messageId));
    }

    @Override
    public void showPasswordError(@StringRes int messageId) {
      invoke(new PasswordErrorMethod(messageId));
    }

    @Override
    public void showPodError(@StringRes int messageId) {
      invoke(new PodErrorMethod(messageId));
    }

    @Override
    @NonNull
    public ITraditionalLoginView returnThis() {
      return this;
    }
  }
}
