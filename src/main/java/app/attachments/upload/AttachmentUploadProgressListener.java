/*
 * Forwards byte-count progress from a network transfer to the upload request's observer, tagged
 * with that request's stream id, so each callback reports which stream's attachment upload
 * advanced.
 */
package app.attachments.upload;

import com.torrotra.android.core.api.request.AttachmentUploadRequest;
import com.torrotra.android.network.ProgressListener;

public final class AttachmentUploadProgressListener implements ProgressListener {
    public final AttachmentUploadRequest mRequest;

    @Override
    public final void transferred(long transferred) {
        this.mRequest.observer.onUploadProgress(this.mRequest.mStreamId, transferred);
    }

    public AttachmentUploadProgressListener(AttachmentUploadRequest attachmentUploadRequest) {
        this.mRequest = attachmentUploadRequest;
    }
}
