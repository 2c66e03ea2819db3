/*
 * Gives a checkbox preference a persistence callback for its setting type. The callback is created
 * as an inner SettingPersistenceCallback of the handler, so it stays bound to that handler
 * instance.
 */
package app.settings.handlers;

import com.torrotra.android.core.api.coreObjects.enums.ISettingsType;
import com.torrotra.android.settings.CustomCheckBoxPreference;
import com.torrotra.android.settings.sections.BaseSettingsChangeHandler;

public final class PersistenceCallbackOperation implements BaseSettingsChangeHandler.CheckboxOperation {
  @Override
  public void operate(CustomCheckBoxPreference prefView, ISettingsType type) {
    prefView.setPersistenceCallback(handler.new SettingPersistenceCallback(type));
  }

  public final BaseSettingsChangeHandler handler;

  public PersistenceCallbackOperation(BaseSettingsChangeHandler handler) {
    this.handler = handler;
  }
}
