package com.torrotra.android.settings;

import androidx.annotation.NonNull;

import com.torrotra.android.BaseApp;
import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Settings;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.core.api.coreObjects.enums.SettingsType;
import com.torrotra.android.core.api.request.settings.GetSettingsRequest;
import com.torrotra.android.core.api.request.settings.UpdateSettingsRequest;
import com.torrotra.android.utils.NetworkUtils;

/**
 * Utility for managing changes to settings with arbitrary key-value combinations
 *
 * Key values needed for a single {@link Settings} object to sync with its layout
 */

public class SettingsChangeManager
    extends NonObservingBaseManager<SettingsChangeManager.ISettingsChangeManagerListener> {

  public SettingsType settingsType;

  // Cached state for layout drawing
  public Settings committedSettings;

  // Pending changes to be committed to backend
  public Settings pendingSettings;

  public SettingsChangeManager(SettingsType settingsType) {
    super(ISettingsChangeManagerListener.class);
    this.settingsType = settingsType;
    // The pending settings start as a copy, so addChange never alters the committed state before
    // commitChanges.
    this.committedSettings = UserSettings.get().getSettings(settingsType);
    this.pendingSettings = committedSettings.copy();
  }

  /**
   * Add a key-value change to be batched with other updates
   *
   * @param key   they field of {@link Settings} that needs to change
   * @param value the value for the field of {@link Settings} that needs to change
   */
  public <T> void addChange(@NonNull String key, T value) {
    pendingSettings.setSettingValue(key, value);
  }


  /**
   * Sync the pending settings with the server
   */
  public void commitChanges() {
    // When offline, nothing is sent and no listener is called. Pending changes stay queued.
    if (!isChangeAllowed()) {
      return;
    }
    if (!committedSettings.equals(pendingSettings)) {
      // Committed settings take the pending values before the response arrives, and go back to
      // the previous values if the request fails. The copy keeps later addChange calls from
      // altering them.
      Settings previousSettings = committedSettings;
      committedSettings = pendingSettings.copy();
      UpdateSettingsRequest request = new UpdateSettingsRequest(pendingSettings);
      DataServer.instance().execute(request).subscribe(response -> {
            if (response.isError()) {
              committedSettings = previousSettings;
              allListeners().onFailedToUpdateSettings();
            } else {
              allListeners().onUpdatedSettings();
            }
          },
          error -> {
            committedSettings = previousSettings;
            allListeners().onFailedToUpdateSettings();
          });
    } else {
      // With no changes, listeners are told of success without a request.
      allListeners().onUpdatedSettings();
    }
  }

  /**
   * Retrieve updated value for key from pending changes
   *
   * @return The desired value, or a default value
   */
  @SuppressWarnings("unchecked")
  public <T> T getPostCommitValue(@NonNull String key, T defaultValue) {
    Object rtn = pendingSettings.getSettingValue(key);
    // A missing key and a null value both give the default. The unchecked cast means a wrong T
    // fails only where the caller uses the result.
    return rtn != null ? (T) rtn : defaultValue;
  }

  /**
   * Determine if the pending changes can be sent with an active internet connection
   */
  public boolean isChangeAllowed() {
    return NetworkUtils.isOnline(BaseApp.getContext());
  }

  /**
   * Get latest state from server
   */
  public void updateSettingsData() {
    // When offline, nothing is requested and no listener is called.
    if (isChangeAllowed()) {
      GetSettingsRequest request = new GetSettingsRequest(this.settingsType);
      DataServer.instance().execute(request).subscribe(response -> allListeners().onUpdatedSettings(),
          error -> allListeners().onFailedToUpdateSettings());
    }
  }

  /**
   * Listener for the results of the settings requests
   */
  public interface ISettingsChangeManagerListener {
    void onFailedToUpdateSettings();
    void onUpdatedSettings();
  }
}
