/*
 * Handles a choice in an alert dialog built from the given action items. The clicked index picks
 * an item, and that item's efAction ordinal decides whether the dialog is dismissed, the room is
 * updated, or nothing happens.
 */
package app.conversations.details.handlers;

import android.content.DialogInterface;

import com.torrotra.android.base.BaseEFInteractionHandler;
import com.torrotra.android.conversations.details.RoomDetailsFragment;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.utils.ParcelUtils;

public final class EncryptionActionClickListener implements AlertDialogFragment.OnClickListener {
    public final BaseEFInteractionHandler.EFActionItem[] actionItems;
    public final RoomDetailsFragment fragment;

    @Override
    public final void onClick(DialogInterface dialogInterface, String tag, int which, ParcelUtils.Persistent[] persistentArray) {
        // action ordinal 0 dismisses the dialog, ordinal 3 updates the room
        int ordinal = actionItems[which].efAction.ordinal();
        // which is used directly as an index into actionItems, so it must fall within the array.
        // Any ordinal other than 0 or 3 does nothing here.
        if (ordinal != 0) {
            if (ordinal == 3) {
                // updateRoom is called with true. This branch does not dismiss the dialog.
                fragment.updateRoom(true);
            }
        } else {
            dialogInterface.dismiss();
        }
    }

    public EncryptionActionClickListener(RoomDetailsFragment roomDetailsFragment, BaseEFInteractionHandler.EFActionItem[] eFActionItemArray) {
        this.fragment = roomDetailsFragment;
        this.actionItems = eFActionItemArray;
    }
}
