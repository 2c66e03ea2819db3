/*
 * Applies one enabled state, fixed at construction, to every checkbox preference it runs on,
 * whatever setting type is passed in.
 */
package app.settings.handlers;

import com.torrotra.android.core.api.coreObjects.enums.ISettingsType;
import com.torrotra.android.settings.CustomCheckBoxPreference;
import com.torrotra.android.settings.sections.BaseSettingsChangeHandler;

public final class EnabledOperation implements BaseSettingsChangeHandler.CheckboxOperation {
  @Override
  public void operate(CustomCheckBoxPreference prefView, ISettingsType type) {
    prefView.setEnabled(this.enabled);
  }

  public final boolean enabled;

  public EnabledOperation(boolean enabled) {
    this.enabled = enabled;
  }
}
