/*
 * Changes a member's owner status in the room whose id is fixed at construction. changeOwnership
 * builds a ChangeOwnerRequest, runs it through the shared DataServer and subscribes a
 * RoomOwnershipResponseAction that is given this manager.
 */
package com.torrotra.android.conversations.details;

import app.conversations.details.handlers.RoomOwnershipResponseAction;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.room.ChangeOwnerRequest;

public class RoomOwnershipManager extends NonObservingBaseManager<RoomOwnershipManager.IRoomOwnershipListener> {

    public String mRoomId;

    public RoomOwnershipManager(String roomId) {
        super(IRoomOwnershipListener.class);
        mRoomId = roomId;

    }

    /**
     * Returns at once; the outcome reaches only the subscriber built here.
     */
    public void changeOwnership(String userId, boolean isOwner) {

        ChangeOwnerRequest request = new ChangeOwnerRequest(mRoomId, userId, isOwner);
        DataServer.instance()
                .execute(request).subscribe(new RoomOwnershipResponseAction(this));

    }

    public interface IRoomOwnershipListener {
        void onOwnershipChanged();
        void onOwnershipChangeFailed();
    }

}
