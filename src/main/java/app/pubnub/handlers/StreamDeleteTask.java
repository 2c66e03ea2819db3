/*
 * Deletes the stream with the captured id from the local data server when run. Unlike
 * StreamDeactivatedTask, it posts no event.
 */
package app.pubnub.handlers;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.pubnub.handler.StreamPayloadHandler;

public final class StreamDeleteTask implements Runnable {
  public final StreamPayloadHandler streamHandler;
  public final String streamId;

  public StreamDeleteTask(StreamPayloadHandler streamHandler, String streamId) {
    this.streamHandler = streamHandler;
    this.streamId = streamId;
  }

  @Override
  public void run() {
    DataServer.instance().deleteStream(streamId);
  }
}
