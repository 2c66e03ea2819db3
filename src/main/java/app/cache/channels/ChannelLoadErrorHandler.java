/*
 * Reacts to a failed channel message load by calling notifyLoadFailed on its
 * BaseChannelMessagesManager, whatever the error was; the error object itself is not inspected.
 */
package app.cache.channels;

import com.torrotra.android.channels.BaseChannelMessagesManager;
import rx.functions.Action1;

public final class ChannelLoadErrorHandler implements Action1 {
   public final BaseChannelMessagesManager channelMessagesManager;

   public ChannelLoadErrorHandler(BaseChannelMessagesManager channelMessagesManager) {
      this.channelMessagesManager = channelMessagesManager;
   }

   @Override
   public final void call(Object o) {
      Throwable error = (Throwable) o;
      channelMessagesManager.notifyLoadFailed();
   }
}
