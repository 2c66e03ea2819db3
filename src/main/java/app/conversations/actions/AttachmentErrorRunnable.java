/*
 * Runnable that reports a failed attachment upload. When run, it passes null to the presenter's
 * attachment upload progress, shows the captured error type on the presenter's view, and then
 * calls load on the presenter, in that order.
 */
package app.conversations.actions;

import com.torrotra.android.attachments.AttachmentUploadObserver;
import com.torrotra.android.conversations.ConversationsPresenter;

public final class AttachmentErrorRunnable implements Runnable {
    public final ConversationsPresenter presenter;
    public final AttachmentUploadObserver.AttachmentErrorType errorType;

    public void run() {
        presenter.updateAttachmentUploadProgress(null);
        presenter.getView().showAttachmentUploadError(errorType);
        presenter.load();
    }

    public AttachmentErrorRunnable(ConversationsPresenter presenter, AttachmentUploadObserver.AttachmentErrorType errorType) {
        this.presenter = presenter;
        this.errorType = errorType;
    }
}
