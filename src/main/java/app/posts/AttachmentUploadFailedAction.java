/*
 * Deferred view call that forwards an attachment upload error type to an ICreatePostView. The
 * target passed to invoke must implement that interface, or the cast throws ClassCastException.
 */
package app.posts;

import com.torrotra.android.attachments.AttachmentUploadObserver;
import com.torrotra.android.base.IBaseView;
import com.torrotra.android.posts.ICreatePostView;

public final class AttachmentUploadFailedAction implements IBaseView.Proxy.Method {
    public final AttachmentUploadObserver.AttachmentErrorType errorType;

    public AttachmentUploadFailedAction(AttachmentUploadObserver.AttachmentErrorType attachmentErrorType) {
        this.errorType = attachmentErrorType;
    }

    @Override
    public void invoke(Object view) {
        ((ICreatePostView) view).attachmentUploadFailed(this.errorType);
    }
}
