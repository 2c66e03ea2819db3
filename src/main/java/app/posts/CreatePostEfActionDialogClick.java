package app.posts;

import android.content.DialogInterface;
import android.text.SpannableString;

import com.torrotra.android.base.BaseEFInteractionHandler;
import com.torrotra.android.conversations.PostEFInteractionHandler;
import com.torrotra.android.core.api.coreObjects.EFResponse;
import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.posts.CreatePostFragment;
import com.torrotra.android.posts.CreatePostPresenter;
import com.torrotra.android.utils.ParcelUtils;

import java.util.List;

/**
 * Handles a choice in the EF action dialog while a post is being composed.
 */
public final class CreatePostEfActionDialogClick implements AlertDialogFragment.OnClickListener {
    public final CreatePostFragment fragment;
    public final EFResponse efResponse;
    public final BaseEFInteractionHandler.EFActionItem[] actionItems;

    public CreatePostEfActionDialogClick(CreatePostFragment createPostFragment, EFResponse eFResponse, BaseEFInteractionHandler.EFActionItem[] actionItems) {
        this.fragment = createPostFragment;
        this.efResponse = eFResponse;
        this.actionItems = actionItems;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, String which, int index, ParcelUtils.Persistent[] persistentArr) {
        // Text and mentions are read before setText replaces the composer contents. Publishing
        // therefore sends the text as it was before reformatting.
        String text = fragment.textComposer.getTextForMessage().toString();
        List<Entity> mentions = fragment.textComposer.getMentions();
        SpannableString formattedTextForEdit = PostEFInteractionHandler.getFormattedTextForEdit(text, mentions, efResponse);
        fragment.textComposer.setText(formattedTextForEdit);
        // index selects from actionItems, and an index outside the array throws. Only the action with
        // ordinal 3 publishes, with true as the third argument. Any other choice leaves the
        // reformatted text for editing. Reordering that enum's constants changes which choice
        // publishes.
        if (actionItems[index].efAction.ordinal() == 3) {
            ((CreatePostPresenter) fragment.getPresenter()).publishPost(text, mentions, true);
        }
    }
}
