/*
 * Loads, updates and deactivates one room, using the stream id given at construction, and reports
 * to the registered IRoomDetailCallback listeners. A load serves a cached room directly to every
 * listener during the call, and otherwise sends a RoomRequest. Updates and deactivation always go
 * through DataServer requests, and action objects built with this manager handle their results.
 */
package com.torrotra.android.conversations.details;

import androidx.annotation.NonNull;

import app.conversations.details.handlers.RoomDeactivatedAction;
import app.conversations.details.handlers.RoomDetailsChangedAction;
import app.conversations.details.handlers.RoomDetailsResponseAction;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.request.room.ChangeRoomDetailsRequest;
import com.torrotra.android.core.api.request.room.DeactivateRoomRequest;
import com.torrotra.android.core.api.request.room.RoomRequest;

public class RoomDetailsManager extends
        NonObservingBaseManager<RoomDetailsManager.IRoomDetailCallback> {
    public String streamId;

    public RoomDetailsManager(String streamId) {
        super(IRoomDetailCallback.class);
        this.streamId = streamId;
    }

    /**
     * Unlike deactivateRoom, this takes the room to change from the details object rather than
     * from streamId. efEnabled is passed into the request unchanged.
     */
    public void changeRoomDetails(@NonNull ConversationThread details, boolean efEnabled) {
        ChangeRoomDetailsRequest request = new ChangeRoomDetailsRequest(details, efEnabled);
        DataServer.instance()
                .execute(request)
                .subscribe(new RoomDetailsChangedAction(this));

    }

    public void deactivateRoom() {
        DeactivateRoomRequest request = new DeactivateRoomRequest(streamId);
        DataServer.instance()
                .execute(request)
                .subscribe(new RoomDeactivatedAction(this));
    }

    /**
     * Listeners must be added before this call. A cached room is delivered synchronously and is
     * not stored for listeners added later.
     */
    public void loadRoomDetails() {
        ConversationThread thread = DataServer.instance().getStreamById(streamId);
        if (thread == null) { // Not in cache, so fetch from network.
            RoomRequest request = new RoomRequest(streamId);
            DataServer.instance()
                    .execute(request)
                    .subscribe(new RoomDetailsResponseAction(this));
            return;
        }
        for (IRoomDetailCallback listener : getListeners()) {
            listener.onRoomDetailsLoaded(thread);
        }
    }

    /**
     * Callbacks through which the load, change and deactivation results are reported.
     */
    public interface IRoomDetailCallback {
        void onChangeRoomDetailsFailed(String responseBody, boolean efEnabled);

        void onRoomDetailsLoaded(ConversationThread room);

        void onRoomDeactivated();

        void onRoomDeactivationFailed();

        void onRoomDetailsChanged();

        void onRoomDetailsFailed();
    }
}
