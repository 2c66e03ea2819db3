/*
 * Turns a choice in the create-room EF action dialog into an action. The clicked index picks an
 * item from the array given at construction, and the ordinal of that item's efAction decides the
 * result.
 */
package app.rooms.create.ui;

import android.content.DialogInterface;

import com.torrotra.android.base.BaseEFInteractionHandler;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.rooms.create.CreateRoomFragment;
import com.torrotra.android.utils.ParcelUtils;

public final class CreateRoomEFActionListener implements AlertDialogFragment.OnClickListener {
    public final CreateRoomFragment fragment;
    public final BaseEFInteractionHandler.EFActionItem[] actionItems;
    
    public CreateRoomEFActionListener(final CreateRoomFragment fragment, final BaseEFInteractionHandler.EFActionItem[] actionItems) {
        this.fragment = fragment;
        this.actionItems = actionItems;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final String s, final int n, final ParcelUtils.Persistent[] array) {
        // n must be a valid index into actionItems, or ArrayIndexOutOfBoundsException is thrown.
        // position of the chosen action in its enum
        int ordinal = actionItems[n].efAction.ordinal();
        // Ordinal 0 dismisses the dialog, ordinal 3 calls the presenter's createRoom with true,
        // and every other ordinal does nothing.
        if (ordinal != 0) {
            if (ordinal == 3) {
                fragment.getPresenter().createRoom(true);
            }
        } else {
            dialogInterface.dismiss();
        }
    }
}
