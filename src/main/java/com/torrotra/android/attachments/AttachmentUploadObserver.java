/*
 * Tracks attachment uploads for one message type per enum constant and, for conversations, sends
 * the message once all its uploads have finished. queueAttachmentUploadRequests starts each
 * upload, either directly through uploadAttachment or after downloading the data first. Every
 * request is registered twice: in the per-stream progress data and in the per-message request set.
 * A successful response goes through removeRequestForStreamId, which reports completion to the
 * stream's observer when the last request leaves without failures. It then goes through
 * finishMessageRequest, which sends the message when the last request of its CMID is gone;
 * failures go through handleUploadError instead. All state lives in the two enum constants and is
 * shared by every stream and message that uses the same constant.
 */
package com.torrotra.android.attachments;

import timber.log.Timber;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.attachments.AttachmentDownloadErrorHandler;
import app.attachments.AttachmentDownloadFunction;
import app.attachments.AttachmentUploadResponseHandler;
import app.attachments.ConversationReceiveHandler;

import com.torrotra.android.conversations.ConversationsManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.AttachmentSize;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.request.AttachmentUploadRequest;
import com.torrotra.android.core.api.request.BaseDataRequest;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.MessageSendRequest;
import com.torrotra.android.core.api.request.ThumbnailUploadRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.utils.BooleanUtils;
import com.torrotra.android.utils.ClockUtils;
import com.torrotra.android.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscriber;

import org.apache.commons.lang.StringUtils;

/**
 * Each constant holds its own maps and list, so conversation and post uploads never share tracking
 * state.
 */
public enum AttachmentUploadObserver {

    CONVERSATION_INSTANCE(MessageType.CONVERSATION),
    POST_INSTANCE(MessageType.POST);

    /**
     * Keys for the stream ID, message CMID and attachment object ID stored as additional
     * properties on upload requests; the success handlers read them back from data.getRequest().
     */
    public static final String STREAM_ID = "STREAM_ID";
    public static final String MESSAGE_CMID = "MESSAGE_CMID";
    public static final String OBJECT_ID = "OBJECT_ID";

    /**
     * Callbacks for one stream, reached only through the weak reference in mObserversByStreamId;
     * each call is skipped when no observer is registered or it has been collected.
     */
    public interface AttachmentUploadObserving {
        void onUploadLimitExceeded(@NonNull List<String> uploadFilenames);

        void onUploadComplete(@NonNull List<Attachment> attachments);

        void onUploadProgress(int percentDone);

        /**
         * messageData receives the message CMID from notifyUploadFailed; errorType is null when a
         * failed response carried no errorType.
         */
        void onUploadFailed(@NonNull String messageData, @Nullable AttachmentErrorType errorType);
    }

    public enum MessageType {
        CONVERSATION,
        POST
    }

    /**
     * FileType makes a failed conversation message end in SendFailedAttachment instead of
     * SendFailed; the other values only change what the observer is told.
     */
    public enum AttachmentErrorType {
        FileType,
        MissingEntitlement,
        Unknown
    }

    /**
     * Weak references let an observer be garbage collected without being removed; there is one
     * observer per stream, and a later addObserver replaces it.
     */
    private final Map<String, WeakReference<AttachmentUploadObserving>> mObserversByStreamId = new HashMap<>();
    /**
     * Pending requests per message CMID, attachment and thumbnail uploads alike; a conversation
     * message is sent only when its set empties after a success.
     */
    private final Map<String, Set<BaseDataRequest>> mRequestSetByMessageCMID = new HashMap<>();
    /**
     * Message to send per CMID once uploads finish; finishMessageRequest falls back to the message
     * stored in DataServer when none is registered here.
     */
    private final Map<String, Message> mMessageSendPrototypeByCMID = new HashMap<>();
    /**
     * Only a stored true changes the send request; that entry is removed once it has been used.
     */
    private final Map<String, Boolean> mIgnoreDLPWarningByCMID = new HashMap<>();
    /**
     * Byte, file and failure counters per stream, created by the stream's first request and
     * discarded when its last request leaves.
     */
    private final Map<String, UploadProgressData> mUploadDataByStreamId = new HashMap<>();
    /**
     * Attachments returned by successful uploads, across all streams of this constant; handed as
     * is to onUploadComplete.
     */
    private final List<Attachment> mAttachmentsUploaded = new ArrayList<>();

    @NonNull
    private final MessageType mMessageType;

    AttachmentUploadObserver(@NonNull final MessageType messageType) {
        mMessageType = messageType;
    }

    public void addIgnoreDLPWarning(@NonNull final String messageCMID, final boolean ignoreDLPWarning) {
        mIgnoreDLPWarningByCMID.put(messageCMID, ignoreDLPWarning);
    }

    public void addMessageSendPrototype(@NonNull final String messageCMID, @NonNull final Message messageSendPrototype) {
        mMessageSendPrototypeByCMID.put(messageCMID, messageSendPrototype);
    }

    public void addObserver(final String streamId, final AttachmentUploadObserving observer) {
        mObserversByStreamId.put(streamId, new WeakReference<>(observer));
    }

    /**
     * Adds the request to the upload progress data of the stream.
     *
     * @param request  attachment upload request
     * @param streamId is the stream associated with the request
     */
    public void addRequestForStreamId(@NonNull final DataRequest request, @NonNull final String streamId) {
        UploadProgressData uploadProgressData = mUploadDataByStreamId.get(streamId);
        if (uploadProgressData == null) {
            uploadProgressData = new UploadProgressData();
            mUploadDataByStreamId.put(streamId, uploadProgressData);
        }

        uploadProgressData.mRequests.add(request);
        // The request must carry its size property as an Integer: the cast unboxes it, so a
        // missing value throws NullPointerException and another type throws ClassCastException.
        // The sum is the denominator used by onUploadProgress.
        uploadProgressData.mTotalBytes += (int) request.getAdditionalProperty("size");
        uploadProgressData.mTotalFiles++;
    }

    /**
     * Clearing observers means later callbacks reach nobody; every message still waiting for its
     * uploads is removed from DataServer before its prototype is forgotten. Request sets and
     * progress data are left as they are.
     */
    public void cancelAttachmentUploads() {
        mObserversByStreamId.clear();
        for (String messageCMID : mMessageSendPrototypeByCMID.keySet()) {
            DataServer.instance().removeMessageByCMID(messageCMID);
        }
        mMessageSendPrototypeByCMID.clear();
    }

    /**
     * Adds the request to the set of pending requests of the message.
     *
     * @param request    attachment upload request
     * @param messageCMID is the cmid of the message associated with the request
     */
    public final void addRequestForMessageCmid(@NonNull final BaseDataRequest request, @NonNull final String messageCMID) {
        // A set, so adding the same request twice keeps one entry and a single
        // finishMessageRequest call removes it.
        Set<BaseDataRequest> attachmentSendRequestSet = mRequestSetByMessageCMID.get(messageCMID);
        if (attachmentSendRequestSet == null) {
            attachmentSendRequestSet = new HashSet<>();
        }
        attachmentSendRequestSet.add(request);
        mRequestSetByMessageCMID.put(messageCMID, attachmentSendRequestSet);
    }

    /**
     * Create and enqueue the AttachmentUploadRequest.
     *
     * @param conversationsManager the ConversationsManager passed on to the response handlers, may be null
     * @param streamId the stream ID of the message
     * @param message         The message with attachments.
     * @param attachmentProxy an Object holding both the regular attachment and encrypted attachment
     */
    public final void uploadAttachment(@Nullable final ConversationsManager conversationsManager, @NonNull final String streamId,
                                  @NonNull final Message message, @NonNull final AttachmentDataProxy attachmentProxy) {
        final DataRequest request = new AttachmentUploadRequest(streamId, attachmentProxy, this);
        request.addAdditionalProperty(MESSAGE_CMID, message.cmid);

        // Registration happens before execute, so even an immediate response finds the request in
        // both maps.
        addRequestForStreamId(request, streamId);
        addRequestForMessageCmid(request, message.cmid);

        DataServer.instance().execute(request).subscribe(new Subscriber<DataResponse>() {
            @Override
            public void onCompleted() {
                // ignore
            }

            @Override
            public void onError(final Throwable t) {
                // Transport errors are always reported as Unknown.
                handleUploadError(conversationsManager, request, AttachmentErrorType.Unknown);
            }

            @Override
            public void onNext(final DataResponse data) {
                if (!data.isError()) {
                    final DataRequest request = data.getRequest();
                    // request here is the one carried by the response and shadows the outer one;
                    // the stream ID comes from its STREAM_ID property, not from the method
                    // parameter.
                    final String streamId = (String) request.getAdditionalProperty(STREAM_ID);
                    final Attachment attachment = (Attachment) data.get("attachment");
                    final String messageCMID = (String) request.getAdditionalProperty(MESSAGE_CMID);
                    if (attachment != null) {
                        if (StringUtils.isNotEmpty(attachment.fileId)) {
                            attachment.messageId = messageCMID;
                            attachment.streamId = streamId;
                            mAttachmentsUploaded.add(attachment);
                            request.addAdditionalProperty(OBJECT_ID, attachment.objectId);
                            if (mMessageType == MessageType.CONVERSATION) {
                                DataServer.instance().updateAttachmentFileId(attachment);
                                DataServer.instance().insertAttachmentStatus(attachment.fileId, true);
                            }
                        }
                    } else if (mMessageType == MessageType.CONVERSATION) {
                        //if the file upload failed, delete the failed attachment from attachments table
                        final String objectId = (String) request.getAdditionalProperty(OBJECT_ID);
                        DataServer.instance().removeAttachment(objectId);
                    }

                    // A missing attachment and an empty fileId both count as failure: the request
                    // is removed as failed and processing stops, so no thumbnail is uploaded for
                    // it.
                    if (attachment == null || StringUtils.isEmpty(attachment.fileId)) {
                        handleUploadError(conversationsManager, request, AttachmentErrorType.Unknown);
                        return;
                    }

                    final AttachmentDataProxy attachmentProxy = (AttachmentDataProxy) request.getAdditionalProperty("dataProxy");
                    // Only attachment uploads spawn a thumbnail upload, and only when encrypted
                    // thumbnail bytes exist.
                    if (request instanceof AttachmentUploadRequest) {
                        final byte[] thumbnailData = attachmentProxy.getEncryptedThumbnailData();
                        if (thumbnailData != null) {
                            final DataRequest thumbnailUploadRequest = new ThumbnailUploadRequest(streamId, attachmentProxy);
                            thumbnailUploadRequest.addAdditionalProperty(MESSAGE_CMID, messageCMID);
                            // The thumbnail request is registered in both maps before the
                            // attachment request is removed below, so neither the stream's
                            // progress nor the message's request set empties yet; onUploadComplete
                            // and the message send wait for the thumbnail.
                            AttachmentUploadObserver.this.addRequestForStreamId(thumbnailUploadRequest, streamId);
                            AttachmentUploadObserver.this.addRequestForMessageCmid(thumbnailUploadRequest, messageCMID);

                            DataServer.instance().execute(thumbnailUploadRequest).subscribe(new Subscriber<DataResponse>() {
                                @Override
                                public void onCompleted() {
                                    // ignore
                                }

                                @Override
                                public void onError(final Throwable t) {
                                    handleUploadError(conversationsManager, thumbnailUploadRequest, AttachmentErrorType.Unknown);
                                }

                                @Override
                                public void onNext(final DataResponse data) {
                                    if (!data.isError()) {
                                        final DataRequest request = data.getRequest();
                                        final String streamId = (String) request.getAdditionalProperty(STREAM_ID);
                                        final String messageCMID = (String) request.getAdditionalProperty(MESSAGE_CMID);
                                        final String objectId = (String) request.getAdditionalProperty(OBJECT_ID);
                                        final Attachment thumbnail = (Attachment) data.get("thumbnail");

                                        // The thumbnail is matched to uploaded attachments by the
                                        // OBJECT_ID on the thumbnail request, and its fileId
                                        // becomes the LARGE thumbnail of each matching entry.
                                        if (CollectionUtils.isNotEmpty(mAttachmentsUploaded) && thumbnail != null && objectId != null) {
                                            for (final Attachment attachment : mAttachmentsUploaded) {
                                                // match up thumbnail data to the original attachment
                                                if (attachment.objectId.equals(objectId)) {
                                                    attachment.thumbnailImages.put(AttachmentSize.LARGE, thumbnail.fileId);
                                                }
                                            }
                                        }
                                        // For conversations, the stored attachment also gets the
                                        // thumbnail fileId (its thumbnail map is created if
                                        // absent) and is written back.
                                        if (thumbnail != null && mMessageType == MessageType.CONVERSATION) {
                                            if (StringUtils.isNotEmpty(thumbnail.fileId)) {
                                                final Attachment attachment = DataServer.instance().getAttachment(objectId, false);
                                                if (attachment != null) {
                                                    if (attachment.thumbnailImages == null) {
                                                        attachment.thumbnailImages = new HashMap<>();
                                                    }
                                                    attachment.thumbnailImages.put(AttachmentSize.LARGE, thumbnail.fileId);
                                                    DataServer.instance().updateAttachmentFileId(attachment);
                                                }
                                            }
                                        }
                                        // This is the same success path as the attachment request,
                                        // but this time it can empty the stream and message sets.
                                        removeRequestForStreamId(request, streamId, true);
                                        finishMessageRequest(conversationsManager, request, streamId, messageCMID, true);
                                    } else {
                                        final AttachmentErrorType errorType = (AttachmentErrorType) data.get("errorType");
                                        handleUploadError(conversationsManager, data.getRequest(), errorType);
                                    }
                                }
                            });
                        }
                    }
                    // Runs even when a thumbnail upload was just started. Example: one file with a
                    // thumbnail gives the message set {upload, thumbnail}; this call leaves
                    // {thumbnail}, and the message is then sent from the thumbnail handler.
                    removeRequestForStreamId(request, streamId, true);
                    finishMessageRequest(conversationsManager, request, streamId, messageCMID, true);
                } else {
                    // Server-reported failures pass on the response's errorType, which may be
                    // null.
                    final AttachmentErrorType errorType = (AttachmentErrorType) data.get("errorType");
                    handleUploadError(conversationsManager, data.getRequest(), errorType);
                }
            }
        });
    }

    @Nullable
    public final Set<BaseDataRequest> getRequestsForMessageCmid(@NonNull final String messageCMID) {
        // Null when no request of the CMID is pending, since finishMessageRequest removes sets
        // once they are empty.
        return mRequestSetByMessageCMID.get(messageCMID);
    }

    @NonNull
    public Collection<String> getMessageIds() {
        // Live key view of the messages still waiting to be sent; it changes as prototypes are
        // removed.
        return mMessageSendPrototypeByCMID.keySet();
    }

    public final void handleUploadError(@Nullable final ConversationsManager conversationsManager,
                                   @NonNull final DataRequest request,
                                   @Nullable final AttachmentErrorType errorType) {
        final String streamId = (String) request.getAdditionalProperty(STREAM_ID);
        final String messageCMID = (String) request.getAdditionalProperty(MESSAGE_CMID);

        // Both removals run with success false: the stream records a failure, so onUploadComplete
        // is not sent, and the message set shrinks without triggering a send.
        removeRequestForStreamId(request, streamId, false);
        finishMessageRequest(conversationsManager, request, streamId, messageCMID, false);

        // The message is given up only once none of its requests are left: its prototype is
        // dropped and, for conversations, its state is set. Example: a FileType error on the last
        // request gives SendFailedAttachment, while MissingEntitlement, Unknown or null give
        // SendFailed.
        if (CollectionUtils.isEmpty(getRequestsForMessageCmid(messageCMID))) {
            mMessageSendPrototypeByCMID.remove(messageCMID);
            if (mMessageType == MessageType.CONVERSATION) {
                Message.State finalMessageStatus = Message.State.SendFailed;
                if (errorType == AttachmentErrorType.FileType) {
                    finalMessageStatus = Message.State.SendFailedAttachment;
                }
                DataServer.instance().updateMessageStateByCMID(messageCMID, finalMessageStatus, ClockUtils.currentTimeMillis());
            }
        }
        // The observer hears about every failed request, even while other requests of the same
        // message are still pending.
        notifyUploadFailed(streamId, messageCMID, errorType);
    }

    public final void notifyUploadFailed(@NonNull final String streamId, @NonNull final String messageCMID,
                                    @Nullable final AttachmentErrorType errorType) {
        // Skipped when no observer was added for the stream or it has been garbage collected.
        final WeakReference<AttachmentUploadObserving> observing = mObserversByStreamId.get(streamId);
        final AttachmentUploadObserving attachmentUploadObserving = observing == null ? null : observing.get();
        if (attachmentUploadObserving != null) {
            attachmentUploadObserving.onUploadFailed(messageCMID, errorType);
        }
    }

    public final void finishMessageRequest(@Nullable final ConversationsManager conversationsManager,
                                      @NonNull final BaseDataRequest request, @NonNull final String streamId,
                                      @NonNull final String messageCMID, final boolean success) {
        final Set<BaseDataRequest> attachmentSendRequestSet = mRequestSetByMessageCMID.get(messageCMID);

        // A null or empty set means the CMID is no longer tracked, so nothing happens; a call for
        // a request already removed from a non-empty set changes nothing either.
        if (CollectionUtils.isNotEmpty(attachmentSendRequestSet)) {
            attachmentSendRequestSet.remove(request);

            if (attachmentSendRequestSet.isEmpty()) {
                mRequestSetByMessageCMID.remove(messageCMID);

                // Posts are never sent from here. For conversations, only a success that empties
                // the set sends the message; a failure that empties it is handled by
                // handleUploadError marking the message failed.
                if (success && mMessageType == MessageType.CONVERSATION) {
                    // send the message once no request of it is pending any more
                    final Set<BaseDataRequest> stillSending = mRequestSetByMessageCMID.get(messageCMID);
                    if (CollectionUtils.isEmpty(stillSending)) {
                        Message message = mMessageSendPrototypeByCMID.get(messageCMID);
                        mMessageSendPrototypeByCMID.remove(messageCMID);
                        // The DLP flag counts only when stored as true, and it is then consumed,
                        // so a later send of the same CMID starts without it.
                        final boolean ignoreDLPWarning = mIgnoreDLPWarningByCMID.containsKey(messageCMID)
                                && BooleanUtils.nullToFalse(mIgnoreDLPWarningByCMID.get(messageCMID));
                        if (ignoreDLPWarning) {
                            mIgnoreDLPWarningByCMID.remove(messageCMID);
                        }
                        // Without a registered prototype the message is read from DataServer; if
                        // that is null too, nothing is sent.
                        if (message == null) {
                            message = DataServer.instance().getMessage(messageCMID);
                        }
                        if (message != null) {
                            // The attachment list is reloaded from DataServer for the stream and
                            // CMID rather than taken from the prototype.
                            message.attachments = DataServer.instance().getAttachments(streamId, messageCMID);
                            final DataRequest messageRequest = new MessageSendRequest(message, null, true, ignoreDLPWarning);
                            DataServer.instance().execute(messageRequest)
                                    .subscribe(new ConversationReceiveHandler(conversationsManager));
                        }
                    }
                }
            }
        }
    }

    public void onUploadLimitExceeded(@NonNull final String streamId, @NonNull final List<String> uploadFilenames) {
        final WeakReference<AttachmentUploadObserving> observing = mObserversByStreamId.get(streamId);
        // Only the stream's observer is told about oversized files; nothing else records them.
        final AttachmentUploadObserving attachmentUploadObserving = observing == null ? null : observing.get();
	    if (attachmentUploadObserving != null) {
            attachmentUploadObserving.onUploadLimitExceeded(uploadFilenames);
        }
    }

    /**
     * Notifies progress observers of the consumption or production of bytes by a request.
     */
    public void onUploadProgress(@NonNull final String streamId, final long delta) {
        // Progress for a stream without progress data is dropped. The percentage is rounded up:
        // with mTotalBytes 3000 and 1001 bytes uploaded, 100100 / 3000 = 33.37 gives 34, and a
        // zero total reports 50.
        final UploadProgressData uploadProgressData = mUploadDataByStreamId.get(streamId);
        if (uploadProgressData != null) {
            uploadProgressData.mTotalBytesUploaded += delta;
            final WeakReference<AttachmentUploadObserving> observing = mObserversByStreamId.get(streamId);
            final AttachmentUploadObserving attachmentUploadObserving = observing == null ? null : observing.get();
	        if (attachmentUploadObserving != null) {
                final int percentDone =
		                uploadProgressData.mTotalBytes == 0 ? 50 : (int) Math.ceil((uploadProgressData.mTotalBytesUploaded * 100.0d) / uploadProgressData.mTotalBytes);
                attachmentUploadObserving.onUploadProgress(percentDone);
            }
        }
    }

    /**
     * Queues upload requests for the given attachments; attachments without encrypted data are
     * first downloaded from their URL.
     *
     * @param conversationsManager the ConversationsManager passed on to the response handlers, may be null
     * @param streamId      The stream ID of the message
     * @param message       The message with attachments.
     * @param attachments   The attachments.
     */
    @NonNull
    public List<Attachment> queueAttachmentUploadRequests(@Nullable final ConversationsManager conversationsManager,
                                                          @NonNull final String streamId, @NonNull final Message message,
                                                          @NonNull final Collection<AttachmentDataProxy> attachments) {
        // Cleared on each call, so onUploadComplete later reports only attachments uploaded after
        // this point.
        mAttachmentsUploaded.clear();
        final List<Attachment> attachmentsUploading = new ArrayList<>();
        final List<String> filenamesExceedingLimit = new ArrayList<>();
        for (final AttachmentDataProxy attachmentProxy : attachments) {
            // skip upload of any file exceeding the allowed size
            if (attachmentProxy.hasExceededSizeLimit()) {
                filenamesExceedingLimit.add(attachmentProxy.getName());
                continue;
            }

            boolean queuedAttachment = false;
            final byte[] encryptedAttachmentData = attachmentProxy.getEncryptedData();
            final Attachment attachment = attachmentProxy.toAttachment();
            final String attachmentFullUrl = attachment.getFullUrl();
            final String objectId = attachmentProxy.getObjectId();
            // Attachments with encrypted data upload at once. Those without it but with a URL and
            // object ID are downloaded first and handed to AttachmentUploadResponseHandler, with
            // download errors going to AttachmentDownloadErrorHandler. Anything else is neither
            // uploaded nor reported.
            if (encryptedAttachmentData != null) {
                queuedAttachment = true;
                uploadAttachment(conversationsManager, streamId, message, attachmentProxy);
            } else if (StringUtils.isNotEmpty(attachmentFullUrl) && StringUtils.isNotEmpty(objectId)) {
                queuedAttachment = true;
                DataServer.instance().getStreamAsync(streamId)
                        .flatMap(new AttachmentDownloadFunction(attachment, attachmentFullUrl))
                        .subscribe(new AttachmentUploadResponseHandler(AttachmentUploadObserver.this, attachmentProxy, objectId,
                                        message, conversationsManager, streamId),
                                new AttachmentDownloadErrorHandler(AttachmentUploadObserver.this, streamId, message));
            }

            if (queuedAttachment) {
                // A fresh Attachment describes the pending upload for the caller. It is marked
                // encrypted, sized by the decrypted byte count, and tied to message.messageId
                // rather than to the CMID used for tracking.
                final Attachment attachmentUploading = attachmentProxy.toAttachment();
                attachmentUploading.objectId = objectId;
                attachmentUploading.encrypted = true;
                attachmentUploading.messageId = message.messageId;
                attachmentUploading.size = attachmentProxy.getNumberOfDecryptedBytes();
                attachmentsUploading.add(attachmentUploading);
            }
        }

        // notify user of any files exceeding the upload limit
        if (CollectionUtils.isNotEmpty(filenamesExceedingLimit)) {
            onUploadLimitExceeded(streamId, filenamesExceedingLimit);
        }

        return attachmentsUploading;
    }

    /**
     * Removes a BaseDataRequest mapped to the streamId.
     *
     * @param request   attachment upload request
     * @param streamId is the stream associated with the request
     */
    public void removeRequestForStreamId(@NonNull final BaseDataRequest request, @NonNull final String streamId,
                                          final boolean success) {
        // Unknown streams are ignored. Each failure is counted, and when the last request leaves,
        // onUploadComplete fires only if none failed. Example: two files with one failing leave
        // mTotalFailures at 1, so the entry is dropped without a completion call.
        final UploadProgressData uploadProgressData = mUploadDataByStreamId.get(streamId);
        if (uploadProgressData != null) {
            uploadProgressData.mRequests.remove(request);
            if (!success) {
                uploadProgressData.mTotalFailures++;
            }

            if (uploadProgressData.mRequests.isEmpty()) {
                if (uploadProgressData.mTotalFailures == 0) {
                    Timber.d("Upload complete for stream");
                    final WeakReference<AttachmentUploadObserving> observing = mObserversByStreamId.get(streamId);
                    final AttachmentUploadObserving attachmentUploadObserving = observing == null ? null : observing.get();
	                if (attachmentUploadObserving != null) {
                        attachmentUploadObserving.onUploadComplete(mAttachmentsUploaded);
                    }
                }
                uploadProgressData.mTotalBytes = 0;
                uploadProgressData.mTotalFiles = 0;
                uploadProgressData.mTotalFailures = 0;

                // Dropping the entry makes the next addRequestForStreamId start fresh counters for
                // the stream.
                mUploadDataByStreamId.remove(streamId);
            }
        }
    }

    // Statistics holder...
    public static class UploadProgressData {
        public final List<BaseDataRequest> mRequests = new ArrayList<>();
        /**
         * Sum of the size properties of every request added to the stream.
         */
        public long mTotalBytes;
        /**
         * Running sum of onUploadProgress deltas; it is never reset, because the whole object is
         * dropped instead.
         */
        public long mTotalBytesUploaded;
        public int mTotalFiles;
        /**
         * Any non-zero value when the last request leaves suppresses onUploadComplete.
         */
        public int mTotalFailures;
    }
}
