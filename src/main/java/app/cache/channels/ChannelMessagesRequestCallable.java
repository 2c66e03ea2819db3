/*
 * Builds a ChannelMessagesRequest for the given channel ids, with the range's from and to
 * timestamps boxed as Long, only when called. UserChannelsMapper wraps it in
 * Observable.fromCallable, so the request object is created at subscription, not when this object
 * is built.
 */
package app.cache.channels;

import com.torrotra.android.core.api.coreObjects.TimestampRange;
import com.torrotra.android.core.api.request.channel.ChannelMessagesRequest;

import java.util.List;
import java.util.concurrent.Callable;

public final class ChannelMessagesRequestCallable implements Callable {
   public final TimestampRange timestampRange;
   public final List channelIds;

   public ChannelMessagesRequestCallable(List channelIds, TimestampRange timestampRange) {
      this.channelIds = channelIds;
      this.timestampRange = timestampRange;
   }

   @Override
   public final Object call() {
      return new ChannelMessagesRequest(this.channelIds, Long.valueOf(this.timestampRange.getFrom()),
            Long.valueOf(this.timestampRange.getTo()), Integer.valueOf(1), true);
   }
}
