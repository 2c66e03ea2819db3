/*
 * Pages through a stream's attachments from newest to oldest and notifies registered listeners.
 * Each loadMore call asks the data server for attachments older than the last one held and appends
 * them. AttachmentsListLoadedTask then fetches and delivers the stream's attachment details. The
 * loading flag blocks overlapping requests, and hasMore records whether an empty page has ended
 * the stream.
 */
package com.torrotra.android.attachments;

import androidx.annotation.NonNull;

import app.attachments.AttachmentsListLoadedTask;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.AttachmentDetail;
import com.torrotra.android.core.api.request.AttachmentsByStreamRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

import timber.log.Timber;

public class AttachmentsListManager extends NonObservingBaseManager<AttachmentsListManager.IAttachmentsLoadedListener> {

    public interface IAttachmentsLoadedListener {

        void onAttachmentsLoaded(@NonNull String streamId, @NonNull List<AttachmentDetail> attachments,
                                 boolean hasMore);

        void onAttachmentsLoadFailed();

    }

    public String streamId;
    /**
     * True from the moment a request is issued until its onNext or onError runs.
     */
    public boolean loading = false;
    public boolean hasMore = true;
    /**
     * Attachments from all pages, in the order received. The last entry's date is the cursor for
     * the next page.
     */
    public List<Attachment> attachments;

    /**
     * Constructor.
     *
     * @param streamId the stream id of the attachments
     */
    public AttachmentsListManager(String streamId) {
        super(IAttachmentsLoadedListener.class);
        this.streamId = streamId;
        attachments = new ArrayList<>();
    }

    /**
     * Loads the next page of attachments of the stream, older than the last one loaded.
     *
     * @param force true if we would like also to load more in case hasMore is equal to false
     */
    public void loadMore(boolean force) {
        // A call made during a request is dropped, not queued.
        if (loading) {
            Timber.d("loading in progress", new Object[0]);
            return;
        }

        if (force || hasMore) {
            loading = true;
            // With nothing loaded, the cursor starts at the largest possible date. Otherwise it is
            // one less than the last attachment's date, so 1000 becomes 999 and the next page
            // starts just below that attachment.
            long date = Long.MAX_VALUE;
            if (!attachments.isEmpty()) {
                date = attachments.get(attachments.size() - 1).date - 1;
            }
            AttachmentsByStreamRequest request = new AttachmentsByStreamRequest(streamId, date, 0L, 30);
            DataServer.instance().execute(request).subscribe(new Subscriber<DataResponse>() {
                @Override
                public void onCompleted() {
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onNext(DataResponse response) {
                    if (response.isError()) {
                        allListeners().onAttachmentsLoadFailed();
                    } else {
                        List<Attachment> result = (List<Attachment>) response.get("attachments");
                        if (CollectionUtils.isNotEmpty(result)) {
                            attachments.addAll(result);
                        } else {
                            // An empty page clears hasMore, so from then on only a forced call
                            // sends another request.
                            hasMore = false;
                        }
                        // After every successful page, details are reloaded for the whole stream,
                        // not just for the new attachments.
                        DataServer.instance().getAttachmentDetailsAsync(streamId)
                                .subscribe(new AttachmentsListLoadedTask(AttachmentsListManager.this));
                    }
                    loading = false;
                }

                @Override
                public void onError(Throwable clientError) {
                    loading = false;
                    // The flag is cleared before listeners are notified, so a listener may call
                    // loadMore again right away.
                    allListeners().onAttachmentsLoadFailed();
                }
            });
        }
        // Runs whether or not a request was started above. While no attachments are held, the
        // stream's details are also requested and delivered, even when hasMore is false.
        if (attachments.isEmpty()) {
            DataServer.instance().getAttachmentDetailsAsync(streamId)
                    .subscribe(new AttachmentsListLoadedTask(AttachmentsListManager.this));
        }

    }

}
