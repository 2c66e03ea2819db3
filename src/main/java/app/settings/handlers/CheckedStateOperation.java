/*
 * Brings a checkbox preference in line with its setting, using the manager's post-commit value for
 * the type's server key, with the type's default passed as the fallback.
 */
package app.settings.handlers;

import com.torrotra.android.core.api.coreObjects.enums.ISettingsType;
import com.torrotra.android.settings.CustomCheckBoxPreference;
import com.torrotra.android.settings.sections.BaseSettingsChangeHandler;

public final class CheckedStateOperation implements BaseSettingsChangeHandler.CheckboxOperation {
  @Override
  public void operate(CustomCheckBoxPreference prefView, ISettingsType type) {
    boolean settingValue = handler.settingsManager.getPostCommitValue(
        type.getServerKey(),
        type.getDefaultValue());

    // Comparing first means setChecked is called only when the box disagrees with the setting.
    if (prefView.isChecked() != settingValue) {
      prefView.setChecked(settingValue);
    }
  }

  public final BaseSettingsChangeHandler handler;

  public CheckedStateOperation(BaseSettingsChangeHandler handler) {
    this.handler = handler;
  }
}
