/*
 * Hands the result of one attachment download to an Rx subscriber. On success the bytes are
 * wrapped with their attachment in AttachmentData and its local uri is emitted; on failure the
 * error code becomes a PhotoPagerAdapter.AttachmentException.
 */
package com.torrotra.android.attachments.photos;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.attachments.AttachmentData;
import com.torrotra.android.attachments.AttachmentsDownloader;
import com.torrotra.android.core.api.coreObjects.Attachment;

import rx.Subscriber;

/**
 * Passes one finished download on to the subscriber: the local uri of the decrypted file, or an
 * AttachmentException with the failure's response code.
 */
public class PhotoDownloadListener implements AttachmentsDownloader.IAttachmentsLoaderListener {
    public final PhotoPagerAdapter adapter;
    public final Subscriber subscriber;
    public final Context context;

    public PhotoDownloadListener(PhotoPagerAdapter adapter, Subscriber subscriber, Context context) {
        this.adapter = adapter;
        this.subscriber = subscriber;
        this.context = context;
    }

    @Override
    public void onSuccess(@NonNull String url, @NonNull Attachment attachment, @Nullable byte[] response) {
        // onCompleted right after onNext makes this a one-item sequence. The response may be null
        // and is given to AttachmentData as it is.
        subscriber.onNext(new AttachmentData(attachment, response).getLocalUri(context));
        subscriber.onCompleted();
    }

    @Override
    public void onFailure(@NonNull String url, int errorCode) {
        // No onCompleted follows, because under the Rx contract onError already ends the sequence.
        subscriber.onError(new PhotoPagerAdapter.AttachmentException(errorCode));
    }
}
