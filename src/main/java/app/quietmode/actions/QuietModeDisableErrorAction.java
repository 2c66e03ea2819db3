/*
 * Reports a failed quiet mode disable to all listeners, ignoring the error value it receives. User
 * settings are left untouched.
 */
package app.quietmode.actions;

import com.torrotra.android.quietmode.QuietModeManager;

/**
 * Handles error on quiet mode disable
 */
public final class QuietModeDisableErrorAction implements rx.functions.Action1 {

  public final QuietModeManager manager;

  public QuietModeDisableErrorAction(QuietModeManager manager) {
    this.manager = manager;
  }

  @Override
  public void call(Object o) {

    manager.allListeners().onQuietModeDisableFailed();
  }
}
