/*
 * Handles the response to a quiet mode disable request. On success it turns quiet mode off in the
 * user settings and tells every listener it was disabled. On an error response it reports failure
 * and leaves the setting unchanged.
 */
package app.quietmode.actions;

import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.quietmode.QuietModeManager;

/**
 * Handles result on quiet mode disable
 */
public final class QuietModeDisableAction implements rx.functions.Action1 {

  public final QuietModeManager manager;

  public QuietModeDisableAction(QuietModeManager manager) {
    this.manager = manager;
  }

  @Override
  public void call(Object o) {

      DataResponse dataResponse = (DataResponse) o;
      if (!dataResponse.isError()) {
          UserSettings.get().edit().setQuietModeEnabled(false).apply();
          manager.allListeners().onQuietModeDisabled();
      } else {
          manager.allListeners().onQuietModeDisableFailed();
      }
  }
}
