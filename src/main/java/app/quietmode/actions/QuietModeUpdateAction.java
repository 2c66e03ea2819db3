/*
 * Handles a quiet mode update response. On success it parses START_TIME and END_TIME into a
 * schedule, saves that schedule with the EXCEPTIONS string, and reports the update. Any error
 * response, whatever its status code, reports update failure.
 */
package app.quietmode.actions;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.quietmode.QuietModeManager;
import com.torrotra.android.quietmode.QuietModeSchedule;

/**
 * Handles result on quiet mode update
 */
public final class QuietModeUpdateAction implements rx.functions.Action1 {

  public final QuietModeManager manager;

  public QuietModeUpdateAction(QuietModeManager manager) {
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
          // Saved before listeners are notified, so they run after the new settings are stored.
          manager.saveQuietModeSettings(dataSource, exceptions);
          manager.allListeners().onQuietModeUpdated(dataSource, exceptions);
      } else {
          manager.allListeners().onQuietModeUpdateFailed();
      }
  }
}
