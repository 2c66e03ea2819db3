/*
 * Builds a MeetingEvent from the captured map parser and posts it on the default EventBus. The
 * event is created on whichever thread runs the task.
 */
package app.pubnub.handlers;

import com.torrotra.android.eventbus.MeetingEvent;
import com.torrotra.android.utils.MapParser;

public final class MeetingEventTask implements Runnable {
  public final MapParser mapParser;

  public MeetingEventTask(MapParser mapParser) {
    this.mapParser = mapParser;
  }

  @Override
  public void run() {
    MeetingEvent event = new MeetingEvent(mapParser);
    org.greenrobot.eventbus.EventBus.getDefault().post(event);
  }
}
