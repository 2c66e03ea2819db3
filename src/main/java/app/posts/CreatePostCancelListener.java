/*
 * Handles cancellation of a dialog on the post-creation screen by putting the composer's text back
 * into an editable form. It reads the fragment's text composer, reformats the text and mentions
 * using efResponse, and writes the result back into the same composer.
 */
package app.posts;

import android.content.DialogInterface;
import android.text.SpannableString;

import com.torrotra.android.conversations.PostEFInteractionHandler;
import com.torrotra.android.core.api.coreObjects.EFResponse;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.posts.CreatePostFragment;
import com.torrotra.android.utils.ParcelUtils;

public final class CreatePostCancelListener implements AlertDialogFragment.OnCancelListener {
    public final CreatePostFragment fragment;
    public final EFResponse efResponse;

    public CreatePostCancelListener(CreatePostFragment createPostFragment, EFResponse eFResponse) {
        this.fragment = createPostFragment;
        this.efResponse = eFResponse;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface, String str, ParcelUtils.Persistent[] persistentArr) {
        // The text and mentions are read before setText replaces them; the dialog arguments are
        // not used.
        SpannableString formattedTextForEdit = PostEFInteractionHandler.getFormattedTextForEdit(fragment.textComposer.getTextForMessage().toString(), fragment.textComposer.getMentions(), efResponse);
        fragment.textComposer.setText(formattedTextForEdit);
    }
}
