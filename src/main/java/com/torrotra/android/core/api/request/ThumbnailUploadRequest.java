package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.attachments.AttachmentDataProxy;
import com.torrotra.android.network.http.Request;

/**
 * Uploads the encrypted thumbnail of an attachment, like the attachment itself but to
 * maestro/api/v1/attachments/thumbnail; the stored thumbnail comes back under "thumbnail".
 */
public class ThumbnailUploadRequest extends BaseAttachmentUploadRequest {

    public static final String THUMBNAIL = "thumbnail";

    public ThumbnailUploadRequest(@NonNull String streamId, @NonNull AttachmentDataProxy dataProxy) {
        super(RequestType.THUMBNAIL_UPLOAD, streamId, dataProxy, dataProxy.getEncryptedThumbnailData());
    }

    @NonNull
    @Override
    public String getApiPath() {
        return super.getApiPath().replace("maestro/api/v1/attachments", "maestro/api/v1/attachments/thumbnail");
    }

    @Override
    public void configureRequestBody(@NonNull Request.MultipartBody requestBody) {
    }

    @NonNull
    @Override
    public String resultKey() {
        return THUMBNAIL;
    }
}
