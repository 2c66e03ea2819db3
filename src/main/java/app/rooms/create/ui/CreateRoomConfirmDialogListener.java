/*
 * Handles the create-room confirmation dialog's buttons: index 0 tells the fragment's presenter
 * that creation is confirmed, index 1 dismisses the dialog, and any other index does nothing. The
 * string and persistent array arguments are not used.
 */
package app.rooms.create.ui;

import android.content.DialogInterface;

import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.rooms.create.CreateRoomFragment;
import com.torrotra.android.utils.ParcelUtils;

public final class CreateRoomConfirmDialogListener implements AlertDialogFragment.OnClickListener {
    public final CreateRoomFragment fragment;
    
    public CreateRoomConfirmDialogListener(final CreateRoomFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final String s, final int n, final ParcelUtils.Persistent[] array) {
        if (n != 0) {
            if (n == 1) {
                dialogInterface.dismiss();
            }
        } else {
            fragment.getPresenter().onCreateRoomConfirmed();
        }
    }
}
