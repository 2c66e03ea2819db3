/*
 * Finds rooms for a user and reports them together with the signed-in user's own participation. A
 * response for the signed-in user goes straight to the listeners, with the rooms to show plus the
 * visible and hidden rooms as participated. A response for another user triggers a second
 * participation request for the signed-in user; that request carries the first result as
 * "USER_ROOMS" and is handled by a new instance of this class. An error at either step reports
 * that finding rooms failed.
 */
package app.rooms.callbacks;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.room.RoomsParticipationRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.rooms.RoomsManager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public final class UserRoomsResponseHandler implements Action1 {
    public final RoomsManager roomsManager;
    
    public UserRoomsResponseHandler(final RoomsManager roomsManager) {
        this.roomsManager = roomsManager;
    }
    
    @Override
    public final void call(final Object o) {
        DataResponse response = (DataResponse)o;
        if (!response.isError()) {
            Object responseUserId = response.get("userId");
            String userId = DataServer.instance().getUserId();
            if (responseUserId.equals(userId)) {
                Object userRooms = response.getRequest().getAdditionalProperty("USER_ROOMS");
                // On the second pass the carried rooms are the ones shown; on a direct request for
                // the signed-in user, "result" serves as both the shown list and the visible list.
                List rooms = userRooms != null ? (List)userRooms : (List)response.get("result");
                List visibleRooms = (List)response.get("result");
                List hiddenRooms = (List)response.get("hidden_result");
                ArrayList participatedRooms = new ArrayList<>(visibleRooms);
                participatedRooms.addAll(hiddenRooms);
                ((RoomsManager.IRoomsManagerListener)roomsManager.allListeners()).onFindRooms(rooms, participatedRooms);
            } else {
                // Rooms of another user: fetch the current user's rooms too, carrying these along
                List rooms = (List)response.get("result");
                DataRequest request = new RoomsParticipationRequest(userId);
                request.addAdditionalProperty("USER_ROOMS", rooms);
                DataServer.instance().execute(request).subscribe(new UserRoomsResponseHandler(roomsManager));
            }
        } else {
            roomsManager.allListeners().onFindRoomsFailed();
        }
    }
}
