/*
 * Removes one member from a fixed stream by sending a RemoveUserRequest through DataServer, with
 * outcomes reported via IRemoveFromRoomListener. The stream id is fixed at construction, and each
 * removeUser call issues one independent request.
 */
package com.torrotra.android.conversations.details;

import app.conversations.details.handlers.RemoveUserResponseHandler;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.room.RemoveUserRequest;

/**
 * Manager responsible for handling removing a member from room.
 */
public class RemoveFromRoomManager extends NonObservingBaseManager<RemoveFromRoomManager.IRemoveFromRoomListener> {

    public final String streamId;

    public RemoveFromRoomManager(String streamId) {
        // Passes the listener interface class to the base manager.
        super(IRemoveFromRoomListener.class);
        this.streamId = streamId;
    }

    public void removeUser(String userId) {
        RemoveUserRequest removeUserRequest = new RemoveUserRequest(streamId, userId);
        // The response is subscribed with a handler that is given this manager.
        DataServer.instance().execute(removeUserRequest).subscribe(new RemoveUserResponseHandler(this));
    }

    /**
     * Callbacks for the outcome of a removal; removedSelf tells whether the removed user was the
     * current user.
     */
    public interface IRemoveFromRoomListener {
        void onUserRemoved(boolean removedSelf, @SuppressWarnings("SameParameterValue") String userId);

        void onUserRemoveFailed();
    }
}
