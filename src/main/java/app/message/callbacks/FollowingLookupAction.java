/*
 * Receives the result of a message lookup and either reports the followed message as arrived or,
 * when the result is null, requests it by id from the server and hands the reply to a
 * FollowingMessageSubscriber built on the same manager and id.
 */
package app.message.callbacks;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.request.MessageByIdRequest;
import com.torrotra.android.pubnub.FollowingMessageRequestManager;
import com.torrotra.android.pubnub.FollowingMessageSubscriber;

import java.util.Objects;

public final class FollowingLookupAction implements rx.functions.Action1 {

    public final String messageId;
    public final FollowingMessageRequestManager manager;

    public FollowingLookupAction(FollowingMessageRequestManager manager, String messageId)
    {
        this.manager = manager;
        this.messageId = messageId;
    }

    @Override
    public final void call(Object messageIn) {
        Message message = (Message) messageIn;
        // Throws NullPointerException before either branch runs if no manager was given.
        Objects.requireNonNull(manager);
        // Any non-null message goes straight to the listeners with the stored id, not an id read
        // from the message.
        if(message != null) {
            manager.allListeners().onNewFollowingMessageArrive(messageId);
        } else {
            MessageByIdRequest request = new MessageByIdRequest(messageId);
            DataServer.instance().execute(request).subscribe(new FollowingMessageSubscriber(manager, messageId));
        }
    }
}
