package app.cache.channels;

import com.torrotra.android.channels.BaseChannelMessagesManager;
import com.torrotra.android.channels.MessagesSubscriber;
import com.torrotra.android.core.api.coreObjects.TimestampRange;

import rx.functions.Action0;

/** Hands the decrypted messages of a load back to the channel messages manager. */
public final class ChannelMessagesLoadTask implements Action0 {
   public final BaseChannelMessagesManager.LoadType loadType;
   public final MessagesSubscriber channelMessagesManager;
   public final TimestampRange timestampRange;

   public ChannelMessagesLoadTask(MessagesSubscriber channelMessagesManager, TimestampRange timestampRange, BaseChannelMessagesManager.LoadType loadType) {
      this.channelMessagesManager = channelMessagesManager;
      this.timestampRange = timestampRange;
      this.loadType = loadType;
   }

   @Override
   public final void call() {
      // The stored messages collected by the subscriber go back to its manager, which reloads the
      // stored range.
      this.channelMessagesManager.manager.onServerMessagesStored(this.channelMessagesManager.pendingMessages,
            this.timestampRange, this.loadType);
   }
}
