/*
 * Posts a StreamUpdateEvent for the captured stream id on the default EventBus. Its read flag is
 * set to true before posting, so every subscriber receives the event already marked as read.
 */
package app.pubnub.handlers;

import com.torrotra.android.eventbus.StreamUpdateEvent;
import com.torrotra.android.pubnub.handler.StreamPayloadHandler;

public final class StreamReadTask implements Runnable {
  public final StreamPayloadHandler streamHandler;
  public final String streamId;

  public StreamReadTask(StreamPayloadHandler streamHandler, String streamId) {
    this.streamHandler = streamHandler;
    this.streamId = streamId;
  }

  @Override
  public void run() {
    StreamUpdateEvent event = new StreamUpdateEvent(streamId);
    event.read = true;
    org.greenrobot.eventbus.EventBus.getDefault().post(event);
  }
}
