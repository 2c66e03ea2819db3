/*
 * Proxy method that carries an upload error type from AttachmentUploadObserver to
 * showAttachmentUploadError on the conversations view.
 */
package app.conversations.actions;

import com.torrotra.android.attachments.AttachmentUploadObserver;
import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

/**
 * Shows the upload error of the stored type; the type may be null.
 */
public final class ShowAttachmentUploadError implements IBaseView.Proxy.Method {
    public final AttachmentUploadObserver.AttachmentErrorType errorType;

    /**
     * The stored type, null included, is passed on unchanged; any handling of null is left to the
     * view's showAttachmentUploadError.
     */
    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).showAttachmentUploadError(this.errorType);
    }

    public ShowAttachmentUploadError(AttachmentUploadObserver.AttachmentErrorType errorType) {
        this.errorType = errorType;
    }
}
