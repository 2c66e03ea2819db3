/*
 * Turns the final room-creation response into a manager call. On success, the "STREAM_DATA" entry
 * and that stream's own contacts go to handleCreatedRoom. On error, the listeners get the
 * "ERROR_MESSAGE" text and the "EF_ERROR" flag, with no stream.
 */
package app.rooms.callbacks;

import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.rooms.RoomsManager;

import rx.functions.Action1;

public final class RoomCreateResultHandler implements Action1 {
    public final RoomsManager roomsManager;
    
    public RoomCreateResultHandler(final RoomsManager roomsManager) {
        this.roomsManager = roomsManager;
    }
    
    @Override
    public final void call(final Object o) {
        DataResponse response = (DataResponse)o;
        if (!response.isError()) {
            StreamData data = (StreamData)response.get("STREAM_DATA");
            roomsManager.handleCreatedRoom(data, data.getContacts());
        } else {
            String errorMessage = (String)response.get("ERROR_MESSAGE");
            // A missing flag counts as false.
            boolean efError = response.getBoolean("EF_ERROR", false);
            roomsManager.allListeners().onFailToCreateRoom(null, errorMessage, efError);
        }
    }
}
