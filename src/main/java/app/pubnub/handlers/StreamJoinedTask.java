/*
 * Posts a StreamUpdateEvent for the captured stream id with its join flag set to true, on the
 * default EventBus.
 */
package app.pubnub.handlers;

import com.torrotra.android.eventbus.StreamUpdateEvent;

public final class StreamJoinedTask implements Runnable {
  public final String streamId;

  public StreamJoinedTask(String streamId) {
    this.streamId = streamId;
  }

  @Override
  public void run() {
    StreamUpdateEvent event = new StreamUpdateEvent(streamId);
    event.join = true;
    org.greenrobot.eventbus.EventBus.getDefault().post(event);
  }
}
