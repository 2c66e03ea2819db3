package app.conversations.actions;

import com.torrotra.android.conversations.ConversationMembersManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.request.room.RoomRequest;
import com.torrotra.android.core.api.response.DataResponse;

import rx.functions.Action1;

/**
 * Hands the loaded stream, with its members, to the manager's listeners. A stream that is not
 * stored counts as a failed load. For a room the pod is then asked for its details (members and
 * owners, stored by RoomRequest), and the stored stream is handed on again, as RtcRoomLoadCallback
 * does for a call's members.
 */
public final class StreamDataHandler implements Action1 {
    public final ConversationMembersManager manager;

    @Override
    public final void call(Object obj) {
        StreamData streamData = (StreamData) obj;
        if (streamData == null) {
            this.manager.allListeners().onContactsLoadingFailed();
            return;
        }
        this.manager.allListeners().onContactsLoaded(streamData);
        if (streamData.stream.type == ConversationThread.ThreadType.ConversationThreadTeam) {
            DataServer.instance().execute(new RoomRequest(manager.streamId)).subscribe(response -> {
                if (((DataResponse) response).isError()) {
                    manager.allListeners().onContactsLoadingFailed();
                } else {
                    DataServer.instance().getStreamAsync(manager.streamId).subscribe(stored -> {
                        if (stored != null) {
                            manager.allListeners().onContactsLoaded(stored);
                        }
                    });
                }
            }, error -> manager.allListeners().onContactsLoadingFailed());
        }
    }

    public StreamDataHandler(ConversationMembersManager manager) {
        this.manager = manager;
    }
}
