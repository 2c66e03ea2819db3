/*
 * When a dialog it is attached to is dismissed, has the quiet-mode settings handler resynchronize
 * its switch states.
 */
package app.settings.handlers;

import android.content.DialogInterface;

import com.torrotra.android.settings.sections.QuietModeSettingsHandler;

public final class QuietModeDismissListener implements DialogInterface.OnDismissListener {
  @Override
  public void onDismiss(DialogInterface dialog) {
    handler.syncSwitchStates();
  }

  public final QuietModeSettingsHandler handler;

  public QuietModeDismissListener(QuietModeSettingsHandler handler) {
    this.handler = handler;
  }
}
