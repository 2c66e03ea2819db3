/*
 * Reports quiet mode update failure to all listeners whatever error arrives, and nothing is saved
 * or changed.
 */
package app.quietmode.actions;

import com.torrotra.android.quietmode.QuietModeManager;

/**
 * Handles error on quiet mode update
 */
public final class QuietModeUpdateErrorAction implements rx.functions.Action1 {

  public final QuietModeManager manager;

  public QuietModeUpdateErrorAction(QuietModeManager manager) {
    this.manager = manager;
  }

  @Override
  public void call(Object o) {

      manager.allListeners().onQuietModeUpdateFailed();
  }
}
