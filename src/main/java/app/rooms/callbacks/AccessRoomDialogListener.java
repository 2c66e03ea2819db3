/*
 * Forwards a dialog's button choice about room access for one stream to every listener registered
 * with the rooms manager, as either a confirm or a reject.
 */
package app.rooms.callbacks;

import android.content.DialogInterface;

import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.rooms.RoomsManager;

public final class AccessRoomDialogListener implements DialogInterface.OnClickListener {
    public final RoomsManager roomsManager;
    public final StreamData stream;
    
    public AccessRoomDialogListener(final RoomsManager roomsManager, final StreamData stream) {
        this.roomsManager = roomsManager;
        this.stream = stream;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Only the positive button confirms; the negative, neutral or any other button value falls
        // through to the reject path.
        if (n == DialogInterface.BUTTON_POSITIVE) {
            roomsManager.allListeners().onConfirmedRequestForAccessToRoom(stream);
        } else {
            roomsManager.allListeners().onRejectRequestForAccessToRoom(stream);
        }
    }
}
