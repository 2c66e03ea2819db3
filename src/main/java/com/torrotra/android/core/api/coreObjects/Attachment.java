package com.torrotra.android.core.api.coreObjects;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.utils.CloningBooth;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Mutable attachment record that goes through Java serialization, so every field kept here must be
 * serializable or transient; AttachmentFile handles this for its Uri.
 */
@SuppressWarnings("WeakerAccess")
public class Attachment implements Serializable {

    public static final CloningBooth<Attachment> CLONING_BOOTH = Attachment::new;

    public String name;

    public String objectId;

    public String fileId;

    public String mimeType;

    public String messageId;

    public String streamId;

    public String creatorId;

    public long date;

    public String fileType;

    public int size;

    /**
     * whether the attachment file is encrypted
     */
    public boolean encrypted;

    public int height;

    public int width;

    public int thumbnailHeight;

    public int thumbnailWidth;

    /**
     * encrypted file key; when set, downloads go through the encrypted attachments endpoint
     */
    public String encryptedFileKey;

    /**
     * attachment images map.
     * key: {@link AttachmentSize}
     * value: thumbnail file id used to build the download url
     */
    public Map<AttachmentSize, String> thumbnailImages;

    public AttachmentFile attachmentFile;

    /**
     * thumbnailImages starts empty rather than null, so lookups and addThumbnail need no null
     * check.
     */
    public Attachment() {
        thumbnailImages = new HashMap<>();
    }

    /**
     * used for copy constructor
     */
    public Attachment(@NonNull Attachment other) {
        // Field-by-field copy: a field added to the class must also be added here or copies lose
        // it. attachmentFile is assigned by reference, so both instances share the same
        // AttachmentFile.
        objectId = other.objectId;
        name = other.name;
        fileId = other.fileId;
        messageId = other.messageId;
        streamId = other.streamId;
        size = other.size;
        date = other.date;
        fileType = other.fileType;
        mimeType = other.mimeType;
        creatorId = other.creatorId;
        thumbnailImages = CloningBooth.clone(other.thumbnailImages, new CloningBooth.Enum<>(), CloningBooth.STRING_CLONING_BOOTH);
        attachmentFile = other.attachmentFile;
        encrypted = other.encrypted;
        height = other.height;
        width = other.width;
        thumbnailHeight = other.thumbnailHeight;
        thumbnailWidth = other.thumbnailWidth;
        encryptedFileKey = other.encryptedFileKey;
    }

    /**
     * Replaces any id already stored for this size. getSmallestUrl passes the stored value to
     * buildDownloadUrl as a file id, not as a finished url.
     */
    public void addThumbnail(@NonNull AttachmentSize size, @NonNull String url) {
        thumbnailImages.put(size, url);
    }

    /**
     * returns the full resolution url of the attachment
     *
     * @return full resolution url
     */
    @Nullable
    public String getFullUrl() {
        String result = null;

        // A null or empty fileId yields null instead of a url.
        if (StringUtils.isNotEmpty(fileId)) {
            result = buildDownloadUrl(fileId);
        }

        return result;
    }

    /**
     * builds the download url of the given file id
     *
     * @return download url
     */
    @NonNull
    public final String buildDownloadUrl(@NonNull String fileId) {
        String result = null;

        // The branch follows encryptedFileKey, not the encrypted flag; the flag only fills the
        // isEncrypted parameter.
        if (encryptedFileKey != null) {
            /* attachment has an encrypted file key: use the encrypted attachments endpoint */
            String encryptedDownloadUri = DataServer.instance().getRemoteDataManager().getHostUrlString();

            // Ids are decoded before appendQueryParameter encodes them, so an already encoded id
            // such as "a%2Fb" is sent once encoded as "a%2Fb" rather than "a%252Fb".
            result = Uri.parse(encryptedDownloadUri)
                    .buildUpon()
                    .appendEncodedPath("maestro/api/v1/attachments")
                    .appendQueryParameter("fileId", Uri.decode(fileId))
                    .appendQueryParameter("messageid", Uri.decode(messageId))
                    .appendQueryParameter("isEncrypted", Boolean.toString(encrypted))
                    .appendQueryParameter("streamId", Uri.decode(streamId))
                    .build()
                    .toString();
        } else {
            /* no encrypted file key */
            String downloadUri = DataServer.instance().getRemoteDataManager().getEndpoint();
            result = Uri.parse(downloadUri)
                    .buildUpon()
                    .appendEncodedPath("attachment/download")
                    .appendQueryParameter("fileid", Uri.decode(fileId))
                    .appendQueryParameter("messageid", Uri.decode(messageId))
                    .build()
                    .toString();
        }

        return result;
    }

    public boolean hasPreviewUrl() {
        boolean result = false;

        // Only a LARGE thumbnail counts as a preview; smaller sizes alone still give false.
        if (thumbnailImages.get(AttachmentSize.LARGE) != null) {
            result = true;
        }

        return result;
    }

    /**
     * returns the smallest available url starting the check with input and ending it at LARGE, if no url could be found then fallback on full url.
     *
     * @param size starting size
     * @return thumbnail url, or the full url (possibly null) if no thumbnail is available
     */
    @Nullable
    public String getSmallestUrl(@NonNull AttachmentSize size) {
        String id = thumbnailImages.get(size);

        /* this loop will search from the size in input until the biggest possible size, then builds the url of the found id*/
        while (id == null && size != AttachmentSize.LARGE) {
            // Relies on AttachmentSize constants being declared from smallest to largest, with
            // LARGE after any starting size. Stepping past the last constant would throw
            // ArrayIndexOutOfBoundsException.
            size = AttachmentSize.values()[size.ordinal() + 1];
            id = thumbnailImages.get(size);
        }

        // With no thumbnail from the start size upward, falls back to the full url, which is null
        // when fileId is empty.
        return (id == null) ? getFullUrl() : buildDownloadUrl(id);
    }

    @Nullable
    public String getThumbnail(@NonNull AttachmentSize size) {
        return thumbnailImages.get(size);
    }

    public boolean hasFile() {
        return attachmentFile != null;
    }

    public float getPreviewAspectRatio() {
        // -1 means no ratio: the attachment is not an image or video, or neither pair of
        // dimensions is fully positive.
        float result = -1;
        if (isMedia()) {
            /* use preview aspect ratio */
            int width = 0;
            int height = 0;
            // Thumbnail dimensions win. A pair is used only when both sides are positive, so 0x300
            // falls through to the image size.
            if (thumbnailWidth > 0 && thumbnailHeight > 0) {
                width = thumbnailWidth;
                height = thumbnailHeight;
            } else if (this.width > 0 && this.height > 0) {
                /* fall back on image dimensions */
                width = this.width;
                height = this.height;
            }

            /* compute aspect ratio*/
            if (width > 0 && height > 0) {
                // Float division: 1920x1080 gives about 1.778, where integer division would give
                // 1.
                result = (float) width / height;
            }
        }

        return result;
    }

    @NonNull
    public AttachmentType getType() {
        // A null or unrecognized fileType maps to UNKNOWN, so isImage, isVideo and isMedia are all
        // false for it.
        return AttachmentType.getAttachmentType(fileType);
    }

    public boolean isImage() {
        return getType() == AttachmentType.IMAGE;
    }

    public boolean isVideo() {
        return getType() == AttachmentType.VIDEO;
    }

    public boolean isMedia() {
        return isImage() || isVideo();
    }
}
