/*
 * Handles the server's reply to a settings update. On success it reloads the stored settings for
 * the manager's type, makes them the committed state, keeps a separate copy as the pending state,
 * and notifies listeners. An error reply notifies the listeners of failure instead.
 */
package app.settings;

import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.settings.SettingsChangeManager;

import rx.functions.Action1;

public final class SettingsUpdateAction implements Action1<DataResponse> {
  @Override
  public void call(final DataResponse dataResponse) {
    if (!dataResponse.isError()) {
      // Reload the stored settings and keep a copy of them
      manager.pendingSettings = (manager.committedSettings = UserSettings.get().getSettings(manager.settingsType)).copy();
      manager.allListeners().onUpdatedSettings();
    } else {
      manager.allListeners().onFailedToUpdateSettings();
    }
  }

  public final SettingsChangeManager manager;

  public SettingsUpdateAction(SettingsChangeManager manager) {
    this.manager = manager;
  }
}
