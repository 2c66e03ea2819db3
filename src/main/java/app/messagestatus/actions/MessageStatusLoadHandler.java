/*
 * Handles the response of a message-status load. On success it notifies the manager's listeners
 * that states are loaded. For team threads it also issues a room request, and when that completes,
 * MessageStatusRefreshHandler notifies the listeners a second time. On error it tells each
 * listener that loading failed.
 */
package app.messagestatus.actions;

import com.torrotra.android.conversations.status.MessageStatusManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.request.room.RoomRequest;
import com.torrotra.android.core.api.response.DataResponse;

import rx.functions.Action1;

public final class MessageStatusLoadHandler implements Action1 {
    public final MessageStatusManager manager;

    public MessageStatusLoadHandler(MessageStatusManager manager) {
        this.manager = manager;
    }

    @Override
    public final void call(Object response) {
        DataResponse dataResponse = (DataResponse) response;
        if (!dataResponse.isError()) {
            // The stream is taken from the request's "stream" property, so the request must have
            // been built with it.
            StreamData streamData = (StreamData) dataResponse.getRequest().getAdditionalProperty("stream");
            ConversationThread conversationThread = streamData.stream;
            // Rooms are refreshed once more before the listeners are notified again
            if (streamData.stream.type == ConversationThread.ThreadType.ConversationThreadTeam) {
                DataServer.instance().execute(new RoomRequest(conversationThread.threadId)).subscribe(new MessageStatusRefreshHandler(manager));
            }
            // Listeners are notified right away, without waiting for the room request to finish.
            manager.notifyMessageStatesLoaded();
            return;
        }
        // A failure goes directly to each registered listener rather than through a manager notify
        // method.
        for (MessageStatusManager.IMessageStatusListener listener : manager.getListeners()) {
            listener.onMessageStateLoadingFailed();
        }
    }
}
