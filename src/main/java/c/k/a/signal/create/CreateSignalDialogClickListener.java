/*
 * Routes a tap in an alert dialog to the create-signal screen. The tapped index picks an action
 * item, and that item's action ordinal decides whether to dismiss the dialog, create a signal or
 * update one.
 */
package c.k.a.signal.create;

import android.content.DialogInterface;

import com.torrotra.android.base.BaseEFInteractionHandler;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.signals.create.CreateSignalFragment;
import com.torrotra.android.utils.ParcelUtils;

public final class CreateSignalDialogClickListener implements AlertDialogFragment.OnClickListener {
    public final CreateSignalFragment fragment;
    public final BaseEFInteractionHandler.EFActionItem[] actionItems;

    public CreateSignalDialogClickListener(CreateSignalFragment fragment, BaseEFInteractionHandler.EFActionItem[] actionItems) {
        this.fragment = fragment;
        this.actionItems = actionItems;
    }

    @Override
    public void onClick(DialogInterface dialog, String which, int index, ParcelUtils.Persistent[] persistents) {
        // index must lie within actionItems or the lookup throws. Ordinals other than 0 and 3 fall
        // through and do nothing.
        int ordinal = actionItems[index].efAction.ordinal();
        if (ordinal == 0) {
            dialog.dismiss();
        } else if (ordinal == 3) {
            if (fragment.isCreateMode()) {
                fragment.getPresenter().createSignal(true);
                return;
            }
            // In edit mode the signal id comes from the fragment's "channel" argument.
            // requireArguments throws if the fragment was given no arguments.
            fragment.getPresenter().updateSignal(fragment.requireArguments().getString("channel"), true);
        }
    }
}
