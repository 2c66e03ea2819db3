/*
 * Handles a stream being deactivated. The stream is deleted from local data first, and then an
 * IMDeactivatedEvent with its id is posted on the default EventBus, so the delete is requested
 * before subscribers hear of it.
 */
package app.pubnub.handlers;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.eventbus.IMDeactivatedEvent;
import com.torrotra.android.pubnub.handler.StreamPayloadHandler;

public final class StreamDeactivatedTask implements Runnable {
  public final StreamPayloadHandler streamHandler;
  public final String streamId;

  public StreamDeactivatedTask(StreamPayloadHandler streamHandler, String streamId) {
    this.streamHandler = streamHandler;
    this.streamId = streamId;
  }

  @Override
  public void run() {
    DataServer.instance().deleteStream(streamId);
    IMDeactivatedEvent event = new IMDeactivatedEvent(streamId);
    org.greenrobot.eventbus.EventBus.getDefault().post(event);
  }
}
