/*
 * On subscription, asks the manager for a request covering the range and load type with a limit of
 * 10. It attaches the request id, range, load type and that limit as properties and emits the
 * request once. ChannelMessagesResponseHandler reads these four keys back from the response's
 * request to clear the in-flight entry and to decrypt with the same range, load type and limit.
 */
package app.cache.channels;

import com.torrotra.android.channels.BaseChannelMessagesManager;
import com.torrotra.android.core.api.coreObjects.TimestampRange;
import com.torrotra.android.core.api.request.DataRequest;

import rx.Observer;
import rx.Subscriber;

/** Emits a channel messages request tagged with the properties its response handler reads back. */
public final class ChannelMessagesRequestEmitter implements rx.Observable.OnSubscribe {
   public final BaseChannelMessagesManager.LoadType loadType;
   public final String requestId;
   public final BaseChannelMessagesManager channelMessagesManager;
   public final TimestampRange timestampRange;

   public ChannelMessagesRequestEmitter(BaseChannelMessagesManager channelMessagesManager, TimestampRange timestampRange, BaseChannelMessagesManager.LoadType loadType, String requestId) {
      this.channelMessagesManager = channelMessagesManager;
      this.timestampRange = timestampRange;
      this.loadType = loadType;
      this.requestId = requestId;
   }

   @Override
   public final void call(Object o) {
      Observer subscriber = (Subscriber) o;
      DataRequest request = this.channelMessagesManager.getRequest(this.timestampRange, this.loadType, this.requestId, 10);
      request.addAdditionalProperty("request_id", this.requestId);
      request.addAdditionalProperty("timestamp_range", this.timestampRange);
      request.addAdditionalProperty("load_type", this.loadType);
      // Kept equal to the 10 passed to getRequest, so MessagesSubscriber receives the limit the
      // request was built with.
      request.addAdditionalProperty("limit", 10);
      subscriber.onNext(request);
   }
}
