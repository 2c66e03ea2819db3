/*
 * Gives a checkbox preference a SettingChangeClickListener bound to the handler, the setting type
 * and that same preference, so each click records the box's state with the handler's settings
 * manager.
 */
package app.settings.handlers;

import com.torrotra.android.core.api.coreObjects.enums.ISettingsType;
import com.torrotra.android.settings.CustomCheckBoxPreference;
import com.torrotra.android.settings.sections.BaseSettingsChangeHandler;

public final class ClickListenerOperation implements BaseSettingsChangeHandler.CheckboxOperation {
  @Override
  public void operate(CustomCheckBoxPreference preference, ISettingsType type) {
    preference.setOnPreferenceClickListener(new SettingChangeClickListener(handler, type, preference));
  }

  public final BaseSettingsChangeHandler handler;

  public ClickListenerOperation(BaseSettingsChangeHandler handler) {
    this.handler = handler;
  }
}
