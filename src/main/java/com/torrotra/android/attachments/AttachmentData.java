package com.torrotra.android.attachments;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.utils.AttachmentUtils;

/**
 * Ties together an attachment and, optionally, its bytes.
 */
public class AttachmentData {
    /** Only set when the instance is created with bytes. */
    @Nullable
    public final byte[] bytes;
    /**
     * The single-argument constructor takes localUri from the attachment file. The bytes
     * constructor leaves it null until getLocalUri builds it.
     */
    @NonNull
    public final Attachment attachment;
    @Nullable
    public Uri localUri;

    public AttachmentData(@NonNull Attachment attachment) {
        this.attachment = attachment;
        this.bytes = null;
        this.localUri = attachment.attachmentFile.getUri();
    }

    public AttachmentData(@NonNull Attachment attachment, @Nullable byte[] bytes) {
        this.attachment = attachment;
        this.bytes = bytes;
    }

    @NonNull
    public Attachment getAttachment() {
        return this.attachment;
    }

    /** Returns the local uri of the attachment, creating it from the bytes if needed. */
    @Nullable
    public Uri getLocalUri(@NonNull Context context) {
        // The uri is built from the bytes at most once and then reused. With neither a uri nor
        // bytes this returns null.
        if (this.localUri == null && this.bytes != null) {
            this.localUri = AttachmentUtils.attachmentToUri(context, this.attachment, bytes);
        }
        return this.localUri;
    }
}
