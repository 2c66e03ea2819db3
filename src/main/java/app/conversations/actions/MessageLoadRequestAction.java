/*
 * Rx action that receives the spanning message as looked up locally and chooses how to load up to
 * it. A non-null message is already stored, so manager.loadMessagesUntil pages the database with
 * maxPerQuery per page. A null message starts a server request for older messages of the stream,
 * with the paging state carried in the request's additional properties. The response goes to
 * MessagesResponseAction, which clears the manager's shared loadingInProgress flag that this
 * action sets.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.MessageRequest;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Starts loading up to the spanning message. A message already stored is reached by paging the
 * local database; otherwise pages are requested from the server, newest first, until
 * LoadMessagesAction finds the message or gives up.
 */
public final class MessageLoadRequestAction implements Action1 {
    public final ConversationsManager conversationsManager;
    public final String streamId;
    public final String spanningMessageId;
    /**
     * Page size for each query, used both for the request and as its COUNT_KEY; maxBeforeGivingUp
     * is only passed on as the cap for server paging.
     */
    public final int maxPerQuery;
    public final int maxBeforeGivingUp;

    @Override
    public final void call(Object messageIn) {
        Message message = (Message) messageIn;
        if (message != null) {
            // A new empty list is passed on each call, so the local paging starts with no messages
            // collected.
            conversationsManager.loadMessagesUntil(this.streamId, this.spanningMessageId, new ArrayList<>(),
                    this.maxPerQuery, false);
            return;
        }
        // The shared flag lets only one server paging request run at a time; a call while it is
        // set returns without requesting, and MessagesResponseAction clears it.
        if (conversationsManager.loadingInProgress) {
            return;
        }
        conversationsManager.loadingInProgress = true;
        DataRequest request = new MessageRequest(this.streamId, null, MessageRequest.Direction.Older, this.maxPerQuery);
        request.addAdditionalProperty("COUNT_KEY", this.maxPerQuery);
        request.addAdditionalProperty("IS_BEFORE_KEY", Boolean.TRUE);
        // These properties travel with the request so the response side can continue paging: the
        // page size, the before direction, the message to look for, a loaded count starting at 0,
        // the give-up cap, and a timestamp that starts unset.
        request.addAdditionalProperty("SOURCE_MESSAGE_ID_KEY", this.spanningMessageId);
        request.addAdditionalProperty("LOADED_SO_FAR_KEY", 0);
        request.addAdditionalProperty("MAX_BEFORE_GIVING_UP_KEY", this.maxBeforeGivingUp);
        request.addAdditionalProperty("TIMESTAMP_KEY", null);
        DataServer.instance().execute(request).subscribe(new MessagesResponseAction(conversationsManager));
    }

    public MessageLoadRequestAction(ConversationsManager conversationsManager, String streamId,
            String spanningMessageId, int maxPerQuery, int maxBeforeGivingUp) {
        this.conversationsManager = conversationsManager;
        this.streamId = streamId;
        this.spanningMessageId = spanningMessageId;
        this.maxPerQuery = maxPerQuery;
        this.maxBeforeGivingUp = maxBeforeGivingUp;
    }
}
