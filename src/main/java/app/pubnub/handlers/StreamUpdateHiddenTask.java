/*
 * Posts a StreamUpdateEvent for the captured stream id on the default EventBus, with its hidden
 * flag explicitly set to false before posting.
 */
package app.pubnub.handlers;

import com.torrotra.android.eventbus.StreamUpdateEvent;

public final class StreamUpdateHiddenTask implements Runnable {
  public final String streamId;

  public StreamUpdateHiddenTask(String streamId) {
    this.streamId = streamId;
  }

  @Override
  public void run() {
    StreamUpdateEvent event = new StreamUpdateEvent(streamId);
    event.hidden = false;
    org.greenrobot.eventbus.EventBus.getDefault().post(event);
  }
}
