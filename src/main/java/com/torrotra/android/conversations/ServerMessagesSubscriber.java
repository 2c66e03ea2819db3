/*
 * Collects the messages a server response emits, and on completion stores them, updates the
 * thread's last messages and passes them to LoadMessagesAction with the paging values taken from
 * the originating request. An error before completion only tells the manager's listeners the load
 * failed.
 */
package com.torrotra.android.conversations;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.response.DataResponse;

import app.conversations.actions.LoadMessagesAction;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ServerMessagesSubscriber extends Subscriber<Message> {
    /**
     * Filled in onNext in arrival order and handed unchanged to storage and to LoadMessagesAction;
     * an empty buffer still goes through that path.
     */
    public final List<Message> messages = new ArrayList<>();
    public final ConversationsManager manager;
    public final DataResponse response;
    
    public ServerMessagesSubscriber(final ConversationsManager manager, final DataResponse response) {
        this.manager = manager;
        this.response = response;
    }
    
    @Override
    public void onCompleted() {
        final String threadId = (String) this.response.get("thread_id");
        final DataRequest request = this.response.getRequest();
        final Long timestamp = (Long)request.getAdditionalProperty("TIMESTAMP_KEY");
        // The int and boolean casts unbox, so the request must carry COUNT_KEY and IS_BEFORE_KEY,
        // as loadMessagesBefore and loadNewerMessages set them; the String keys may be absent and
        // give null.
        final int pageSize = (int)request.getAdditionalProperty("COUNT_KEY");
        final boolean isBefore = (boolean)request.getAdditionalProperty("IS_BEFORE_KEY");
        final String sourceMessageId = (String)request.getAdditionalProperty("SOURCE_MESSAGE_ID_KEY");
        final String lastLoadedMessageId = (String)request.getAdditionalProperty("LAST_LOADED_MESSAGE_ID_KEY");
        // The last-message update starts only after the insert completes, and LoadMessagesAction
        // runs after both.
        DataServer.instance().insertMessagesAsync(this.messages).andThen(DataServer.instance().updateLastMessagesAsync(this.messages, threadId, false)).subscribe(new LoadMessagesAction(this.manager, this.messages, sourceMessageId, request, lastLoadedMessageId, threadId, timestamp, isBefore, pageSize));
    }
    
    @Override
    public void onError(final Throwable t) {
        // False marks this as a server-side failure, not one following a local load.
        this.manager.allListeners().onMessageLoadingFailed(false);
    }
    
    @Override
    public void onNext(final Message message) {
        this.messages.add(message);
    }
}
