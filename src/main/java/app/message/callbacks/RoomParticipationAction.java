/*
 * Checks the rooms participation response to see whether the user is in the room of the thread. If
 * so, it requests that room with the message id attached and passes the reply to
 * StreamInsertAction; otherwise it logs and reports a failed retrieval.
 */
package app.message.callbacks;

import timber.log.Timber;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.room.RoomRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.pubnub.MessageRequestManager;

import java.util.List;
import java.util.Objects;

public final class RoomParticipationAction implements rx.functions.Action1 {
    public final MessageRequestManager manager;
    public final String messageId;
    public final String threadId;


    public RoomParticipationAction(MessageRequestManager manager, String threadId, String messageId)
    {
        this.manager = manager;
        this.threadId = threadId;
        this.messageId = messageId;
    }

    @Override
    public final void call(Object responseIn) {
        DataResponse response = (DataResponse) responseIn;

        Objects.requireNonNull(manager);
        // An error response is logged with its text and reported as a failed retrieval, and no
        // room request is made.
        if(response.isError()) {
            String object = "RoomsParticipationRequest Error: " + response.toString();
            Object[] args = new Object[0];
            Timber.e(object, args);
            manager.allListeners().onNewMessageRetrieveFailed(threadId, messageId);
        } else {
            // Hidden rooms are appended to the list taken from the response, so the membership
            // check covers both visible and hidden rooms; the response's own list is changed in
            // place.
            List visibleRoomIds = (List) response.get("result");
            visibleRoomIds.addAll((List) response.get("hidden_result"));
            // Compare by thread id of each room the user takes part in
            if(com.google.common.collect.Collections2.transform(visibleRoomIds, ThreadIdFunc.INSTANCE).contains(threadId)) {
                DataRequest request = new RoomRequest(threadId);
                // These properties travel with the request so that StreamInsertAction can read
                // them back from the response.
                request.addAdditionalProperty("message_id", messageId);
                request.addAdditionalProperty("MessageRequestManager.threadId", threadId);
                DataServer.instance().execute(request).subscribe(new StreamInsertAction(manager));
            } else {
                // The thread id is upper-cased only for the log text; the listeners receive the
                // original value.
                String object = "The user is not on the " + threadId.toUpperCase() + " room";
                Object[] args = new Object[0];
                Timber.e(object, args);
                manager.allListeners().onNewMessageRetrieveFailed(threadId, messageId);
            }
        }
    }
}
