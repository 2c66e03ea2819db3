/*
 * Holds the handler, the setting type and the checkbox for one setting, and ClickListenerOperation
 * creates an instance for each checkbox it is run on.
 */
package app.settings.handlers;

import androidx.preference.Preference;

import com.torrotra.android.core.api.coreObjects.enums.ISettingsType;
import com.torrotra.android.settings.CustomCheckBoxPreference;
import com.torrotra.android.settings.sections.BaseSettingsChangeHandler;

/**
 * Records the checkbox's current state as a pending change of the setting when it is clicked.
 */
public final class SettingChangeClickListener implements Preference.OnPreferenceClickListener {
  @Override
  public boolean onPreferenceClick(final Preference clickedPref) {
    // The box's checked state is read at the moment of the click and stored under the type's
    // server key. Returning true marks the click as handled.
    handler.settingsManager.addChange(this.settingsType.getServerKey(), this.preference.isChecked());
    return true;
  }

  public final BaseSettingsChangeHandler handler;
  public final ISettingsType settingsType;
  public final CustomCheckBoxPreference preference;

  public SettingChangeClickListener(BaseSettingsChangeHandler handler, ISettingsType type, CustomCheckBoxPreference chkPref) {
    this.handler = handler;
    this.settingsType = type;
    this.preference = chkPref;
  }
}
