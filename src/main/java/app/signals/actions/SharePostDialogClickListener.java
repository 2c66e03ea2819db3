/*
 * Reacts to a choice in the share-post dialog. If the chosen action item is IGNORE_AND_SEND, it
 * asks the fragment's presenter to share the held message detail again with the flag set to true.
 * Any other choice does nothing here.
 */
package app.signals.actions;

import android.content.DialogInterface;

import com.torrotra.android.base.BaseEFInteractionHandler;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.signals.SignalMessagesFragment;
import com.torrotra.android.signals.SignalMessagesPresenter;
import com.torrotra.android.utils.ParcelUtils;

public final class SharePostDialogClickListener implements AlertDialogFragment.OnClickListener {
    public final SignalMessagesFragment fragment;
    /**
     * This must be the same array, in the same order, as the options the dialog shows.
     */
    public final BaseEFInteractionHandler.EFActionItem[] actionItems;
    public final MessageDetail messageDetail;

    public SharePostDialogClickListener(SignalMessagesFragment fragment, BaseEFInteractionHandler.EFActionItem[] actionItems, MessageDetail messageDetail) {
        this.fragment = fragment;
        this.actionItems = actionItems;
        // This is the detail resent when the user picks IGNORE_AND_SEND.
        this.messageDetail = messageDetail;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, String which, int index, ParcelUtils.Persistent[] persistentArr) {
        // The index must line up with the order of actionItems shown in the dialog. An index out
        // of range throws.
        if (actionItems[index].efAction == BaseEFInteractionHandler.EFAction.IGNORE_AND_SEND) {
            ((SignalMessagesPresenter) fragment.getPresenter()).sharePost(messageDetail, true);
        }
    }
}
