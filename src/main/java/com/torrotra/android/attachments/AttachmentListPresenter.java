/*
 * Connects an attachment list view to an AttachmentsListManager for one stream. The presenter
 * registers as the manager's listener when created, starts a fresh load when a view is taken, and
 * forwards load results and failures to the view. Clicks are checked against the open-attachment
 * policy before the view either opens the attachment or shows a not-allowed message. The listener
 * is removed when the presenter is destroyed.
 */
package com.torrotra.android.attachments;

import androidx.annotation.NonNull;

import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.AttachmentDetail;
import com.torrotra.android.core.api.coreObjects.AttachmentType;
import com.torrotra.android.utils.OpenableItemPolicyHelper;

import java.util.List;

/**
 * Presenter implementation for Attachment list view.
 */
public class AttachmentListPresenter
        extends BasePresenter<IAttachmentListView>
        implements AttachmentsListManager.IAttachmentsLoadedListener {
    public AttachmentsListManager attachmentsManager;

    public AttachmentListPresenter(String streamId) {
        // A placeholder proxy view stands in until takeView supplies the real one.
        super(new IAttachmentListView.Proxy());

        attachmentsManager = new AttachmentsListManager(streamId);
        attachmentsManager.addListener(this);
    }

    @Override
    public void takeView(@NonNull IAttachmentListView view) {
        super.takeView(view);

        // Passing true clears the current items, so each newly taken view starts from a fresh
        // load.
        loadMore(true);
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();

        // Unregistering stops the manager from calling back into a destroyed presenter.
        attachmentsManager.removeListener(this);
    }

    @Override
    public void onAttachmentsLoaded(@NonNull String streamId, @NonNull List<AttachmentDetail> attachments, boolean moreToLoad) {
        getView().onAttachmentsLoaded(streamId, attachments, moreToLoad);
    }

    @Override
    public void onAttachmentsLoadFailed() {
        getView().onAttachmentsLoadFailed();
    }

    public void loadMore(boolean clearCurrentItem) {
        attachmentsManager.loadMore(clearCurrentItem);
    }

    public void onAttachmentClick(@NonNull Attachment attachment) {
        AttachmentType attachmentType = attachment.getType();

        if (OpenableItemPolicyHelper.allowOpenAttachment(attachmentType)) {
            getView().openAttachment(attachment);
        } else {
            getView().showOpenUrlAndAttachmentNotAllowed();
        }
    }
}
