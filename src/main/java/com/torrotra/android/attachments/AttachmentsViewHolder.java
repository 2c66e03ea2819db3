/*
 * Binds one attachment row: the preview image, file name, relative date and author name. The
 * preview source depends on the attachment. Non-media, or media with neither a local file nor a
 * preview URL, gets a placeholder. Media with a file gets a local image or video thumbnail. Any
 * other media gets a remote tiny-size thumbnail, loaded with the attachment's encrypted file key
 * and the stream data. Recycling cancels image requests for the reused view and clears it.
 */
package com.torrotra.android.attachments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.attachments.ThumbnailErrorHandler;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.AttachmentDetail;
import com.torrotra.android.core.api.coreObjects.AttachmentFile;
import com.torrotra.android.core.api.coreObjects.AttachmentSize;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.utils.TimeHelper;
import com.torrotra.android.utils.image.ImageLoader;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

public class AttachmentsViewHolder extends RecyclerViewBaseAdapter.ViewHolder<AttachmentDetail> {
    @NonNull
    public final ImageView previewImage;
    @NonNull
    public final TextView fileNameView;
    @NonNull
    public final TextView dateView;
    @NonNull
    public final TextView fromView;

    /**
     * Pixel width read from resources and passed to every preview and thumbnail load.
     */
    public final int previewWidth;
    /**
     * When this is null, remote thumbnails are skipped and only local files or placeholders can be
     * shown.
     */
    @Nullable
    public final StreamData streamData;

    /**
     * Constructor.
     *
     * @param itemView View with layout for current ViewHolder
     */
    public AttachmentsViewHolder(@NonNull View itemView, @Nullable RecyclerViewBaseAdapter.OnItemClickListener listener,
                                 @Nullable StreamData streamData) {
        super(itemView, listener);
        this.streamData = streamData;
        previewImage = (ImageView) itemView.findViewById(R.id.row_attachment_preview);
        fileNameView = (TextView) itemView.findViewById(R.id.row_attachment_file_name);
        fromView = (TextView) itemView.findViewById(R.id.row_attachment_from);
        dateView = (TextView) itemView.findViewById(R.id.row_attachment_date);
        previewWidth = itemView.getResources().getDimensionPixelSize(R.dimen.row_attachment_preview_width);
    }

    @Override
    public void onRecycled() {
        // Pending requests for this image view are cancelled before the drawable is cleared, so
        // the reused row starts without the previous attachment's image.
        ImageLoader.instance().cancelRequests(previewImage);
        previewImage.setImageDrawable(null);
        super.onRecycled();
    }

    @Override
    public void bindViewHolder(@NonNull Context context, @NonNull AttachmentDetail attachmentDetail,
                               @Nullable Bundle payload) {
        Attachment mAttachment = attachmentDetail.getAttachment();
        boolean isMedia = mAttachment.isMedia();
        boolean hasFile = mAttachment.hasFile();
        boolean hasPreviewUrl = mAttachment.hasPreviewUrl();
        // Because this branch catches everything that is not media, the branches below only ever
        // see media.
        if (!isMedia || (!hasFile && !hasPreviewUrl)) {
            ImageLoader.instance().loadImagePlaceHolder(previewImage, mAttachment);
        } else if (hasFile) {
            AttachmentFile attachmentFile = mAttachment.attachmentFile;
            if (attachmentFile != null && mAttachment.isMedia()) {
                if (mAttachment.isImage()) {
                    ImageLoader.instance().loadImagePreview(previewImage, attachmentFile.getUri(), previewWidth);
                } else if (mAttachment.isVideo()) {
                    ImageLoader.instance()
                            .loadVideoThumbnail(context,
                                    previewImage,
                                    attachmentFile.getUri(),
                                    previewWidth,
                                    mAttachment.name);
                }
            }
        } else {
            // Reached only for media with a preview URL and no file. The smallest URL for TINY is
            // used, and nothing is loaded if that URL is null or the stream data is missing.
            String thumbUrl = mAttachment.getSmallestUrl(AttachmentSize.TINY);
            if (thumbUrl != null && mAttachment.isMedia() && streamData != null) {
                // ThumbnailErrorHandler receives this holder, the context and the attachment, for
                // use when the thumbnail load fails.
                ImageLoader.instance()
                        .loadImagePreview(previewImage, thumbUrl, mAttachment.encryptedFileKey,
                                streamData, previewWidth,
                                new ThumbnailErrorHandler(this, context, mAttachment));
            }
        }

        // The text fields are set in every branch, including when no image was loaded.
        previewImage.setContentDescription(mAttachment.name);
        fileNameView.setText(mAttachment.name);
        dateView.setText(TimeHelper.formattedRelativeDate(mAttachment.date));
        fromView.setText(attachmentDetail.getAuthorName());
    }
}
