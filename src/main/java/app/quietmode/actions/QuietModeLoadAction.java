/*
 * Handles a quiet mode load response in three cases. Success parses and saves the schedule and
 * exceptions, then reports them as loaded. A 404 error turns quiet mode off and reports a load
 * with no schedule. Any other error reports load failure.
 */
package app.quietmode.actions;

import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.quietmode.QuietModeManager;
import com.torrotra.android.quietmode.QuietModeSchedule;

/**
 * Handles load quiet mode response
 */
public final class QuietModeLoadAction implements rx.functions.Action1 {

  public final QuietModeManager manager;

  public QuietModeLoadAction(QuietModeManager manager) {
    this.manager = manager;
  }

  @Override
  public void call(Object o) {

      DataResponse dataResponse = (DataResponse) o;
      if (!dataResponse.isError()) {
          final String startTime = (String) dataResponse.get("START_TIME");
          final String endTime = (String) dataResponse.get("END_TIME");
          final String exceptions = (String) dataResponse.get("EXCEPTIONS");
          QuietModeSchedule dataSource = manager.parseSchedule(startTime, endTime);
          manager.saveQuietModeSettings(dataSource, exceptions);
          manager.allListeners().onQuietModeLoaded(dataSource, exceptions);
      } else if (dataResponse.getStatusCode() == 404) {
          UserSettings.get().edit().setQuietModeEnabled(false).apply();
          manager.allListeners().onQuietModeLoaded(null, null);
      } else {
          manager.allListeners().onQuietModeLoadFailed();
      }
  }
}
