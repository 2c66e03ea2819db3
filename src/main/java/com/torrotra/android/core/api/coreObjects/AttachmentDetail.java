package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An attachment of a stream together with the name of who sent it.
 */
public class AttachmentDetail {

    @NonNull
    private final Attachment attachment;
    @Nullable
    private final String authorName;

    public AttachmentDetail(@NonNull Attachment attachment, @Nullable String authorName) {
        this.attachment = attachment;
        this.authorName = authorName;
    }

    @NonNull
    public Attachment getAttachment() {
        return attachment;
    }

    @Nullable
    public String getAuthorName() {
        return authorName;
    }
}
