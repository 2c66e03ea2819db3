/*
 * Receives the response to a remove-user request and reports the outcome to all listeners of the
 * remove-from-room manager. A failure is reported as such; a success is reported with a flag
 * saying whether the current user was the one removed.
 */
package app.conversations.details.handlers;

import com.torrotra.android.conversations.details.RemoveFromRoomManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.room.RemoveUserRequest;
import com.torrotra.android.core.api.response.BaseDataResponse;
import com.torrotra.android.core.api.response.DataResponse;

import rx.functions.Action1;

public final class RemoveUserResponseHandler implements Action1 {
    public final RemoveFromRoomManager manager;

    @Override
    public final void call(Object object) {
        // The object is cast to DataResponse, so any other type raises ClassCastException. On
        // error, no user ids are compared.
        BaseDataResponse response = (DataResponse)object;
        if (response.isError()) {
            manager.allListeners().onUserRemoveFailed();
            return;
        }
        // true when the removed user is the current user
        boolean removedSelf = ((RemoveUserRequest)response.getRequest()).getUserId().equals(DataServer.instance().getUserId());
        // The response's request must be a RemoveUserRequest for the earlier cast to hold. The
        // manager's streamId is passed along with the flag.
        manager.allListeners().onUserRemoved(removedSelf, manager.streamId);
    }

    public RemoveUserResponseHandler(RemoveFromRoomManager removeFromRoomManager) {
        this.manager = removeFromRoomManager;
    }
}
