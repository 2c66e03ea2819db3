package app.cache.channels;

import com.torrotra.android.channels.BaseChannelMessagesManager;
import com.torrotra.android.channels.MessagesSubscriber;
import com.google.common.collect.Lists;
import com.torrotra.android.core.api.coreObjects.TimestampRange;
import com.torrotra.android.core.api.managers.messages.MessagesDecryptionObservable;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.utils.RxUtils;

import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/** Handles the response of a remote channel messages request and starts decrypting the received messages. */
public final class ChannelMessagesResponseHandler implements Action1 {
   public final BaseChannelMessagesManager channelMessagesManager;

   public ChannelMessagesResponseHandler(BaseChannelMessagesManager channelMessagesManager) {
      this.channelMessagesManager = channelMessagesManager;
   }

   @Override
   public final void call(Object o) {
      DataResponse response = (DataResponse) o;
      // These four properties must be set on the request, as ChannelMessagesRequestEmitter does. A
      // missing request_id or limit throws NullPointerException, since requestId is dereferenced
      // and limit is unboxed.
      String requestId = (String) response.getRequest().getAdditionalProperty("request_id");
      BaseChannelMessagesManager.LoadType loadType = (BaseChannelMessagesManager.LoadType) response.getRequest()
            .getAdditionalProperty("load_type");
      TimestampRange timestampRange = (TimestampRange) response.getRequest()
            .getAdditionalProperty("timestamp_range");
      int limit = (Integer) response.getRequest().getAdditionalProperty("limit");
      // the request is no longer pending once its own response arrived
      if (requestId.equals(channelMessagesManager.inflightRequests.get(loadType))) {
         // Only a matching id is removed, so a late response does not clear a newer pending
         // request of the same load type.
         channelMessagesManager.inflightRequests.remove(loadType);
      }
      if (!response.isError()) {
         List messages = (List) response.get("messages");
         Map streams = (Map) response.get("streams");
         // Listeners hear that key fetching started before decryption runs. The result goes to
         // MessagesSubscriber with the original load type, range and limit.
         channelMessagesManager.allListeners().onKeyFetchStarted();
         RxUtils.makeObservable(MessagesDecryptionObservable.createObservableFromStreamsMessage(Lists.newArrayList(streams.values()),
               messages, true))
               .subscribe(new MessagesSubscriber(channelMessagesManager, loadType, timestampRange, limit));
      } else {
         channelMessagesManager.notifyLoadFailed();
      }
   }
}
