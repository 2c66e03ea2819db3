/*
 * Routes a choice in an action dialog to the presenter. The clicked index picks an entry from
 * actionItems, and the ordinal of that entry's efAction decides whether the message is edited
 * together with the response, deleted, or resent while ignoring the warning.
 */
package app.conversations.actions;

import android.content.DialogInterface;

import com.torrotra.android.base.BaseEFInteractionHandler;
import com.torrotra.android.conversations.ConversationsFragment;
import com.torrotra.android.core.api.coreObjects.EFResponse;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.utils.ParcelUtils;

public final class EfActionDialogListener implements AlertDialogFragment.OnClickListener {
    public final ConversationsFragment fragment;
    /**
     * Must be in the same order as the dialog's items, because the click index i is used directly
     * as the array index.
     */
    public final BaseEFInteractionHandler.EFActionItem[] actionItems;
    public final Message message;
    public final EFResponse response;

    @Override
    public final void onClick(DialogInterface dialogInterface, String tag, int i, ParcelUtils.Persistent[] persistents) {
        // ordinal 1 edits, 2 deletes, 3 resends ignoring the warning
        int ordinal = this.actionItems[i].efAction.ordinal();
        // Any other ordinal, such as 0, passes through every branch and does nothing. For example,
        // i = 1 whose item has ordinal 2 calls onEFDeleteMessage.
        if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal == 3) {
                    fragment.getPresenter().onEFResendMessageIgnoreWarning(this.message);
                }
            } else {
                fragment.getPresenter().onEFDeleteMessage(this.message);
            }
        } else {
            fragment.getPresenter().onEFEditMessage(this.message, this.response);
        }
    }

    public EfActionDialogListener(ConversationsFragment fragment, BaseEFInteractionHandler.EFActionItem[] actionItems, Message message, EFResponse response) {
        this.fragment = fragment;
        this.actionItems = actionItems;
        this.message = message;
        this.response = response;
    }
}
