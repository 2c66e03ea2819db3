/*
 * Handles the response that creates the room's streams. With a contact list, it passes three
 * things to the manager: the first returned stream, all streams mapped to their stream data, and
 * the contacts stored on the request. An error or a missing stream list reports failure with no
 * stream and no message. With null contacts, the response goes to the manager's command signatures
 * path.
 */
package app.rooms.callbacks;

import com.google.common.collect.Lists;
import com.torrotra.android.core.api.managers.messages.GetContentKeysObservable;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.rooms.RoomsManager;

import java.util.List;

import rx.functions.Action1;

public final class RoomCreateResponseHandler implements Action1 {
    public final RoomsManager roomsManager;
    public final List contacts;
    
    public RoomCreateResponseHandler(final RoomsManager roomsManager, final List contacts) {
        this.roomsManager = roomsManager;
        this.contacts = contacts;
    }
    
    @Override
    public final void call(final Object o) {
        DataResponse response = (DataResponse)o;
        if (contacts != null) {
            List streams = (List)response.get("streams");
            if (!response.isError() && streams != null) {
                List requestContacts = (List)response.getRequest().getAdditionalProperty("contacts");
                // The stream list must be non-empty here; Lists.transform returns a lazy view, so
                // StreamDataMapper runs each time an element is read.
                roomsManager.handleCreatedStreams(((GetContentKeysObservable.StreamRotationIds)streams.get(0)).streamData,
                        Lists.transform(streams, StreamDataMapper.INSTANCE), requestContacts);
            } else {
                roomsManager.allListeners().onFailToCreateRoom(null, null, false);
            }
        } else {
            roomsManager.receivedCommandSignatures(response);
        }
    }
}
