/*
 * Handles the server response in the room-creation key step. When the handler was built with a
 * contact list, it feeds the returned content keys into an observable whose subscriber gets the
 * manager and the stream stored on the request, or it reports failure with a localized message.
 * When it was built with null contacts, the whole response goes to the manager's command key store
 * path instead.
 */
package app.rooms.callbacks;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.managers.messages.GetAccountKeysObservable;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.rooms.RoomsManager;
import com.torrotra.android.rooms.RoomContentKeysSubscriber;
import com.torrotra.android.utils.RxUtils;

import java.util.Collection;
import java.util.List;

import rx.functions.Action1;

public final class RoomCreateContentKeyHandler implements Action1 {
    public final RoomsManager roomsManager;
    public final List contacts;
    
    public RoomCreateContentKeyHandler(final RoomsManager roomsManager, final List contacts) {
        this.roomsManager = roomsManager;
        this.contacts = contacts;
    }
    
    @Override
    public final void call(final Object o) {
        DataResponse response = (DataResponse)o;
        // A null contact list selects the command path, so one handler class serves both flows.
        if (contacts != null) {
            StreamData stream = (StreamData)response.getRequest().getAdditionalProperty("stream");
            // The stream is read from the request's "stream" property before the error check
            // because both branches need it.
            if (!response.isError()) {
                // The contentKeys collection from the response feeds the observable.
                // RoomContentKeysSubscriber gets the manager and this stream.
                RxUtils.makeObservable(GetAccountKeysObservable.createObservableForContentKeys((Collection)response.get("contentKeys")))
                        .subscribe(new RoomContentKeysSubscriber(roomsManager, stream));
            } else {
                String message = BaseApp.getContext().getResources()
                        .getString(R.string.str_room_create_content_key_fail);
                roomsManager.allListeners().onFailToCreateRoom(stream, message, false);
            }
        } else {
            roomsManager.receivedCommandKeyStoreKeys(response);
        }
    }
}
