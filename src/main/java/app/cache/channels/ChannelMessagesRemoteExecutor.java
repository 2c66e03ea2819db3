/*
 * Turns a ChannelMessagesRequest into the observable returned by the remote data manager of the
 * DataServer instance. UserChannelsMapper uses it as a flatMap step to send the request.
 */
package app.cache.channels;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.channel.ChannelMessagesRequest;

import rx.functions.Func1;

public final class ChannelMessagesRemoteExecutor implements Func1 {
   public static final ChannelMessagesRemoteExecutor INSTANCE = new ChannelMessagesRemoteExecutor();

   @Override
   public final Object call(Object o) {
      ChannelMessagesRequest request = (ChannelMessagesRequest) o;
      return DataServer.instance().getRemoteDataManager().execute(request);
   }
}
