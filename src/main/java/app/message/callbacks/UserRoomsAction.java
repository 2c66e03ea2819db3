/*
 * Receives the user id and requests the rooms that user takes part in. The reply goes to
 * RoomParticipationAction and an error goes to RoomsFetchErrorAction, both built with the same
 * manager, thread id and message id.
 */
package app.message.callbacks;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.room.RoomsParticipationRequest;
import com.torrotra.android.pubnub.MessageRequestManager;

import java.util.Objects;

public final class UserRoomsAction implements rx.functions.Action1 {

    public final MessageRequestManager manager;
    public final String messageId;
    public final String threadId;

    public UserRoomsAction (MessageRequestManager manager, String threadId, String messageId)
    {
        this.manager = manager;
        this.threadId = threadId;
        this.messageId = messageId;
    }

    @Override
    public final void call(Object userIdIn) {
        String userId = (String) userIdIn;

        Objects.requireNonNull(manager);
        RoomsParticipationRequest request = new RoomsParticipationRequest(userId);
        // Subscribes with both callbacks so that a failure of the request still reaches the
        // listeners as a failed retrieval.
        DataServer.instance().execute(request).subscribe(new RoomParticipationAction(manager, threadId, messageId),
                new RoomsFetchErrorAction(manager, threadId, messageId));
    }
}
