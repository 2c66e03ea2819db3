package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.response.DataResponse;

import rx.functions.Action1;

/**
 * Ends the server fetch started by loadMessagesBefore or loadNewerMessages. A failed response is
 * reported as a server load failure; otherwise the stored stream of the response is looked up and
 * handed with the response to MessageResponseHandler.
 */
public final class MessagesResponseHandler implements Action1 {
    public final ConversationsManager conversationsManager;

    @Override
    public final void call(Object responseIn) {
        DataResponse response = (DataResponse) responseIn;
        conversationsManager.fetchInProgress = false;
        if (response.isError()) {
            conversationsManager.allListeners().onMessageLoadingFailed(false);
            return;
        }
        DataServer.instance().getStreamAsync((String) response.get("thread_id"))
                .subscribe(new MessageResponseHandler(conversationsManager, response));
    }

    public MessagesResponseHandler(ConversationsManager conversationsManager) {
        this.conversationsManager = conversationsManager;
    }
}
