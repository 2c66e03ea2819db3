/*
 * Cancels attachment uploads on click: it hides the fragment's upload progress container, asks the
 * presenter to cancel the uploads, then shows a toast that the upload was canceled.
 */
package app.conversations.actions;

import android.view.View;

import com.torrotra.android.R;
import com.torrotra.android.conversations.ConversationsFragment;
import com.torrotra.android.utils.ToastUtils;

public final class CancelUploadClickListener implements View.OnClickListener {
    public final ConversationsFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.attachmentUploadProgressContainer.setVisibility(View.GONE);
        fragment.getPresenter().cancelAttachmentUploads();
        // The toast text comes from a string resource resolved through the fragment.
        ToastUtils.showDefaultToast(fragment.getContext(), fragment.getString(R.string.str_conversation_upload_canceled));
    }

    public CancelUploadClickListener(ConversationsFragment fragment) {
        this.fragment = fragment;
    }
}
