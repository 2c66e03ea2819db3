/*
 * Runnable that closes the publish-in-progress dialog and reports oversized attachments in a short
 * Snackbar. The list supplies both the plural count and the localized names shown in the message.
 */
package app.posts;

import android.content.res.Resources;

import com.google.android.material.snackbar.Snackbar;
import com.torrotra.android.R;
import com.torrotra.android.posts.CreatePostFragment;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.Utils;

import java.util.List;

public final class CreatePostPublishDismiss implements Runnable {
    public final List list;
    public final CreatePostFragment fragment;

    public CreatePostPublishDismiss(CreatePostFragment createPostFragment, List list) {
        this.fragment = createPostFragment;
        this.list = list;
    }

    @Override
    public void run() {
        // The tag names the progress dialog to dismiss and must match the tag used when that
        // dialog was shown.
        DialogUtil.dismissDialog(fragment.requireFragmentManager(), "DIALOG_POST_PUBLISH_IN_PROGRESS");
        Resources resources = fragment.getResources();
        int i = R.plurals.attachment_is_bigger_than_12mb;
        // size picks the plural form of the message, so one file and several files can get
        // different wording.
        int size = list.size();
        Object[] objArr = new Object[1];
        objArr[0] = Utils.getLocalisedStringFromList(fragment.requireContext(), list);
        // requireView throws if the fragment has no view at this
        // point.
        Snackbar.make(fragment.requireView(), resources.getQuantityString(i, size, objArr), Snackbar.LENGTH_SHORT).show();
    }
}
