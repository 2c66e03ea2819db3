package app.cache.channels;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.channel.ChannelMessagesRequest;

import m.c0.c_2;

/**
 * Sends a channel messages request straight to the remote data manager, unlike
 * DataRequestExecutor, which calls DataServer.execute.
 */
public final class ChannelMessagesRemoteExecutor implements c_2 {
   public static final ChannelMessagesRemoteExecutor INSTANCE = new ChannelMessagesRemoteExecutor();

   @Override
   public final Object call(Object o) {
      ChannelMessagesRequest request = (ChannelMessagesRequest) o;
      return DataServer.instance().getRemoteDataManager().execute(request);
   }
}
