/*
 * Reports quiet mode load failure to all listeners whatever error arrives, without changing any
 * stored settings.
 */
package app.quietmode.actions;

import com.torrotra.android.quietmode.QuietModeManager;

/**
 * Handles error on quiet mode load
 */
public final class QuietModeLoadErrorAction implements rx.functions.Action1 {

  public final QuietModeManager manager;

  public QuietModeLoadErrorAction(QuietModeManager manager) {
    this.manager = manager;
  }

  @Override
  public void call(Object o) {

    manager.allListeners().onQuietModeLoadFailed();
  }
}
