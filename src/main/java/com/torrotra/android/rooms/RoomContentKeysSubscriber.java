package com.torrotra.android.rooms;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.core.api.converterObjects.UnwrappedAccountKey;
import com.torrotra.android.core.api.coreObjects.StreamData;

import rx.Subscriber;

/**
 * Waits until every content key of the created room is unwrapped, then loads the room details,
 * which tell the listeners that the room was created. A failed unwrap fails the creation.
 */
public class RoomContentKeysSubscriber extends Subscriber<UnwrappedAccountKey> {
    public final RoomsManager manager;
    public final StreamData stream;

    public RoomContentKeysSubscriber(final RoomsManager manager, final StreamData stream) {
        this.manager = manager;
        this.stream = stream;
    }

    @Override
    public void onCompleted() {
        manager.getRoomDetails(stream);
    }

    @Override
    public void onError(final Throwable error) {
        String message = BaseApp.getContext().getResources().getString(R.string.str_room_create_content_key_fail);
        manager.allListeners().onFailToCreateRoom(stream, message, false);
    }

    @Override
    public void onNext(final UnwrappedAccountKey unwrappedAccountKey) {
    }
}
