package app.conversations.actions;

import com.torrotra.android.conversations.ConversationMembersManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.request.room.RoomRequest;
import com.torrotra.android.core.api.response.DataResponse;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import rx.functions.Action1;

/**
 * Hands the loaded stream, with its members, to the manager's listeners. A stream that is not
 * stored counts as a failed load. For a room the pod is then asked for its details (members and
 * owners, stored by RoomRequest), and the stored stream is handed on again, as RtcRoomLoadCallback
 * does for a call's members. While a room's details are being asked, loads of it ask no more
 * (a listener that reloads while the room has no stored members would else ask on every load).
 */
public final class StreamDataHandler implements Action1 {
    static final Set<String> asking = ConcurrentHashMap.newKeySet();

    public final ConversationMembersManager manager;

    @Override
    public final void call(Object streamDataIn) {
        StreamData streamData = (StreamData) streamDataIn;
        if (streamData == null) {
            this.manager.allListeners().onContactsLoadingFailed();
            return;
        }
        this.manager.allListeners().onContactsLoaded(streamData);
        if (streamData.stream.type == ConversationThread.ThreadType.ConversationThreadTeam && asking.add(manager.streamId)) {
            DataServer.instance().execute(new RoomRequest(manager.streamId)).subscribe(response -> {
                asking.remove(manager.streamId);
                if (((DataResponse) response).isError()) {
                    manager.allListeners().onContactsLoadingFailed();
                } else {
                    DataServer.instance().getStreamAsync(manager.streamId).subscribe(stored -> {
                        if (stored != null) {
                            manager.allListeners().onContactsLoaded(stored);
                        }
                    });
                }
            }, error -> {
                asking.remove(manager.streamId);
                manager.allListeners().onContactsLoadingFailed();
            });
        }
    }

    public StreamDataHandler(ConversationMembersManager manager) {
        this.manager = manager;
    }
}
