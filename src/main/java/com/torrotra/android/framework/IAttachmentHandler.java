package com.torrotra.android.framework;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Class responsible for downloading and opening attachments.
 */
public interface IAttachmentHandler {

    /**
     * Downloads and opens the attachment using custom application-specific logic.
     *
     * @param attachmentUrl The url of the attachment.
     * @param mimeType      The type of the attachment.
     */
    void openAttachment(final @NonNull
                                Activity activity,
                        final @NonNull
                                Uri attachmentUrl,
                        final @Nullable
                                String mimeType);

    /*
     * Opens the attachment in the external app.
     */
    void openAttachmentInExternalApp(final @NonNull
                                             Context context,
                                     final @NonNull
                                             Uri attachmentUrl);

    /**
     * If the implementation can open attachments in an external app.
     */
    boolean canOpenAttachmentInExternalApp();

    /**
     * If the implementation will handle images using the embedded image viewer.
     */
    boolean shouldUseEmbeddedViewerForImages();
}
