/*
 * Rx action on the server response to one paging request. It first clears the manager's
 * loadingInProgress flag, then either reports a failed load to all listeners or looks up the
 * stored stream named by the response.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.response.DataResponse;

import rx.functions.Action1;

/**
 * Ends one paging request of LoadMessagesAction, so the next page may be requested, and handles
 * the page like MessagesResponseHandler.
 */
public final class MessagesResponseAction implements Action1 {
    public final ConversationsManager conversationsManager;

    @Override
    public final void call(Object responseIn) {
        DataResponse response = (DataResponse) responseIn;
        // The flag is cleared before the error check so that a failed page also lets the next
        // request start; left set, MessageLoadRequestAction would keep returning early.
        conversationsManager.loadingInProgress = false;
        if (response.isError()) {
            conversationsManager.allListeners().onMessageLoadingFailed(false);
            return;
        }
        // The response's "thread_id" names the stream; the stored stream and the response together
        // go to MessageResponseHandler.
        DataServer.instance().getStreamAsync((String) response.get("thread_id"))
                .subscribe(new MessageResponseHandler(conversationsManager, response));
    }

    public MessagesResponseAction(ConversationsManager conversationsManager) {
        this.conversationsManager = conversationsManager;
    }
}
