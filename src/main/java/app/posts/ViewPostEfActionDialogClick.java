package app.posts;

import android.content.DialogInterface;

import com.torrotra.android.base.BaseEFInteractionHandler;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.posts.ViewPostFragment;
import com.torrotra.android.utils.ParcelUtils;

import java.util.Objects;

/**
 * Handles a choice in the EF action dialog on the post screen.
 */
public final class ViewPostEfActionDialogClick implements AlertDialogFragment.OnClickListener {
    public final ViewPostFragment fragment;
    public final BaseEFInteractionHandler.EFActionItem[] actionItems;
    public final MessageDetail messageDetail;

    public ViewPostEfActionDialogClick(ViewPostFragment viewPostFragment, BaseEFInteractionHandler.EFActionItem[] actionItems, MessageDetail messageDetail) {
        this.fragment = viewPostFragment;
        this.actionItems = actionItems;
        this.messageDetail = messageDetail;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, String which, int index, ParcelUtils.Persistent[] persistentArr) {
        Objects.requireNonNull(fragment);
        // index selects from actionItems, and an index outside the array throws. Only the action with
        // ordinal 3 shares, passing true. Other choices have no effect. The check depends on the
        // enum's declaration order.
        if (actionItems[index].efAction.ordinal() == 3) {
            // Disabled so a second share cannot start while this one runs.
            fragment.shareButton.setEnabled(false);
            fragment.getPresenter().share(messageDetail, true);
        }
    }
}
