/*
 * Uploads an attachment's encrypted bytes to a stream and reuses the multipart body, headers and
 * response parsing of BaseAttachmentUploadRequest. The constructor passes the proxy's encrypted
 * data to the base class. Parsed attachments come back under the "attachment" key.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import app.attachments.upload.AttachmentUploadProgressListener;

import com.torrotra.android.attachments.AttachmentDataProxy;
import com.torrotra.android.attachments.AttachmentUploadObserver;
import com.torrotra.android.network.http.Request;

public class AttachmentUploadRequest extends BaseAttachmentUploadRequest {

    public static final String ATTACHMENT = "attachment";

    @NonNull
    public final AttachmentUploadObserver observer;

    public AttachmentUploadRequest(@NonNull String streamID,
                                   @NonNull AttachmentDataProxy dataProxy,
                                   @NonNull AttachmentUploadObserver observer) {
        super(RequestType.ATTACHMENT_UPLOAD, streamID, dataProxy, dataProxy.getEncryptedData());
        this.observer = observer;
    }

    @Override
    public void configureRequestBody(@NonNull Request.MultipartBody requestBody) {
        // This runs from inside the super call, before the observer field is assigned. Code
        // reached from here sees observer as null until the constructor finishes.
        requestBody.setProgressListener(new AttachmentUploadProgressListener(this));
    }

    @NonNull
    @Override
    public String resultKey() {
        return ATTACHMENT;
    }
}
