package app.cache.channels;

import com.torrotra.android.channels.BaseChannelMessagesManager;
import com.torrotra.android.core.api.coreObjects.TimestampRange;

import rx.functions.Action0;

/** Hands the decrypted messages of a load back to the channel messages manager. */
public final class ChannelMessagesLoadTask implements Action0 {
   public final BaseChannelMessagesManager.LoadType loadType;
   public final BaseChannelMessagesManager$2 channelMessagesManager;
   public final TimestampRange timestampRange;

   public ChannelMessagesLoadTask(BaseChannelMessagesManager$2 channelMessagesManager, TimestampRange timestampRange, BaseChannelMessagesManager.LoadType loadType) {
      this.channelMessagesManager = channelMessagesManager;
      this.timestampRange = timestampRange;
      this.loadType = loadType;
   }

   @Override
   public final void call() {
      // The limit is read from the BaseChannelMessagesManager$2 instance, which was built with the
      // limit stored on the request, so it matches the page size actually requested.
      BaseChannelMessagesManager._access$400(this.channelMessagesManager.this$0, this.channelMessagesManager.limit,
            this.timestampRange, this.loadType);
   }
}
