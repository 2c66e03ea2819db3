/*
 * Handles a dialog choice for sharing a post. The tapped index picks an entry from the action
 * items, and only the ignore-and-send action shares the captured message again through the
 * fragment's presenter, passing true. Any other choice does nothing, and the input text and
 * selected items are not used.
 */
package app.posts;

import android.content.DialogInterface;

import com.torrotra.android.base.BaseEFInteractionHandler;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.posts.BasePostMessagesFragment;
import com.torrotra.android.posts.BasePostMessagesPresenter;
import com.torrotra.android.utils.ParcelUtils;

public final class SharePostDialogListener implements AlertDialogFragment.OnClickListener {

    public final BasePostMessagesFragment fragment;
    public final BaseEFInteractionHandler.EFActionItem[] actionItems;
    public final MessageDetail message;

    public SharePostDialogListener(BasePostMessagesFragment fragment,
                                   BaseEFInteractionHandler.EFActionItem[] actionItems,
                                   MessageDetail message) {
        this.fragment = fragment;
        this.actionItems = actionItems;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, String input, int which,
                        ParcelUtils.Persistent[] selectedItems) {
        // The index which is used directly on actionItems, so the dialog's entries must follow the
        // array's order. An index outside the array throws ArrayIndexOutOfBoundsException.
        if (actionItems[which].efAction == BaseEFInteractionHandler.EFAction.IGNORE_AND_SEND) {
            ((BasePostMessagesPresenter) fragment.getPresenter()).sharePost(message, true);
        }
    }
}
