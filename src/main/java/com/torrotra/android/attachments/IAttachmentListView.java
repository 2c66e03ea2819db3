/*
 * Contract for a view that lists a stream's attachments, reports load failures and opens an
 * attachment. The nested Proxy implements the same interface, and each method wraps the call in a
 * lambda and passes it to the inherited invoke, so presenters can call it like the view itself.
 */
package com.torrotra.android.attachments;

import androidx.annotation.NonNull;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.AttachmentDetail;

import java.util.List;

public interface IAttachmentListView extends IBaseView {

    void onAttachmentsLoadFailed();

    /**
     * The stream id and crossPod flag are passed through unchanged alongside the loaded details.
     */
    void onAttachmentsLoaded(@NonNull String streamId, @NonNull List<AttachmentDetail> attachmentDetailList, boolean crossPod);

    void openAttachment(@NonNull Attachment attachment);

    void showOpenUrlAndAttachmentNotAllowed();

    /**
     * Each method forwards with the same arguments; it adds no logic of its own.
     */
    final class Proxy extends IBaseView.Proxy<IAttachmentListView>
            implements IAttachmentListView {

        @Override
        public void onAttachmentsLoadFailed() {
            invoke(IAttachmentListView::onAttachmentsLoadFailed);
        }

        @Override
        public void onAttachmentsLoaded(@NonNull String streamId, @NonNull List<AttachmentDetail> attachmentDetailList, boolean crossPod) {
            invoke(view -> view.onAttachmentsLoaded(streamId, attachmentDetailList, crossPod));
        }

        @Override
        public void openAttachment(@NonNull Attachment attachment) {
            invoke(view -> view.openAttachment(attachment));
        }

        @Override
        public void showOpenUrlAndAttachmentNotAllowed() {
            invoke(IAttachmentListView::showOpenUrlAndAttachmentNotAllowed);
        }

        @NonNull
        @Override
        public IAttachmentListView returnThis() {
            return this;
        }
    }
}
