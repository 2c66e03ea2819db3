/*
 * Turns a user channels response into a request for those channels' messages. A null or error
 * response, or an empty channel list, yields an empty observable. Otherwise
 * ChannelMessagesRequestCallable builds the request lazily and ChannelMessagesRemoteExecutor sends
 * it, and UserChannelsLoader then maps the response to its count.
 */
package app.cache.channels;

import com.torrotra.android.core.api.coreObjects.TimestampRange;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.RxUtils;

import java.util.List;

import rx.functions.Func1;
import rx.internal.operators.EmptyObservableHolder;

/** Requests the messages of the received channels posted since the signals were last read. */
public final class UserChannelsMapper implements Func1 {
   public static final UserChannelsMapper INSTANCE = new UserChannelsMapper();

   @Override
   public final Object call(Object o) {
      DataResponse response = (DataResponse) o;
      List channels;
      if (response != null && !response.isError()) {
         channels = (List) response.get("channels");
      } else {
         channels = null;
      }
      rx.Observable observable;
      if (CollectionUtils.isNotEmpty(channels)) {
         long signalLastReadTimestamp = UserSettings.get().getSignalLastReadTimestamp();
         // The range starts at the signal last-read timestamp, and Long.MAX_VALUE leaves its top
         // open, so every message newer than that timestamp falls inside it.
         TimestampRange range = new TimestampRange(signalLastReadTimestamp, Long.MAX_VALUE);
         observable = RxUtils.makeObservable(rx.Observable.fromCallable(new ChannelMessagesRequestCallable(channels, range)))
               .flatMap(ChannelMessagesRemoteExecutor.INSTANCE);
      } else {
         observable = EmptyObservableHolder.instance();
      }
      return observable;
   }
}
