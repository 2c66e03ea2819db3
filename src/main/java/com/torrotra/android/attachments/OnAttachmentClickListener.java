/*
 * Callback for a tapped attachment that also passes the adapter the tap came from.
 */
package com.torrotra.android.attachments;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.Attachment;

public interface OnAttachmentClickListener {
    void onAttachmentClick(@NonNull AttachmentsListAdapter attachmentsListAdapter, @NonNull Attachment attachment);
}
