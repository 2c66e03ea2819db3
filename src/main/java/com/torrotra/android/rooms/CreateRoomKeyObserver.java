package com.torrotra.android.rooms;

import android.content.Context;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.core.api.converterObjects.UnwrappedAccountKey;
import com.torrotra.android.core.api.coreObjects.StreamData;

import rx.Subscriber;

/**
 * Observes the account keys of a created room; loads the room details once they are done.
 */

public class CreateRoomKeyObserver extends Subscriber<UnwrappedAccountKey> {

    private final RoomsManager manager;
    private final StreamData stream;

	/**
	 * Room details are loaded only after every account key has been processed.
	 */
	public CreateRoomKeyObserver(RoomsManager manager, StreamData stream) {
        this.manager = manager;
		this.stream = stream;
    }

    @Override
    public void onCompleted() {
        manager.getRoomDetails(stream);
	}

	@Override
	public void onError(Throwable error) {
        Context context = BaseApp.getContext();
        String message = context.getResources().getString(R.string.str_room_create_account_key_fail);
        // The failure message is passed with showMessage set to false.
        manager.allListeners().onFailToCreateRoom(stream, message, false);
	}

	@Override
	public void onNext(UnwrappedAccountKey keys) {
		// Nothing to do there for now.
	}
}
