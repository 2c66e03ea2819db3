/*
 * Reports an error thrown during a settings update to the manager's listeners as a failed update,
 * and leaves the stored settings unchanged.
 */
package app.settings;

import com.torrotra.android.settings.SettingsChangeManager;

import rx.functions.Action1;

public final class SettingsUpdateFailedAction implements Action1<Throwable> {
  @Override
  public void call(final Throwable throwable) {
    manager.allListeners().onFailedToUpdateSettings();
  }

  public final SettingsChangeManager manager;

  public SettingsUpdateFailedAction(SettingsChangeManager manager) {
    this.manager = manager;
  }
}
