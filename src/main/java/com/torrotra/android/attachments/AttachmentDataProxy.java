/*
 * Builds an outgoing attachment snapshot that pairs attachment metadata with the content encrypted
 * under the stream's current key. Every constructor resolves its file through toInternalFile and
 * fills data eagerly. loadData either decrypts an encrypted file or encrypts a plain one, and the
 * template constructor encrypts bytes passed in by the caller. Data.create then derives
 * dimensions, the decrypted size, the final encrypted bytes and an encrypted thumbnail. The static
 * factories wrap collections, and toAttachment turns metadata and dimensions back into an
 * Attachment. Any failure leaves data null, which the getters report as zero or null.
 */
package com.torrotra.android.attachments;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.AttachmentFile;
import com.torrotra.android.core.api.coreObjects.enums.MediaType;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.logging.RemoteLogging;
import com.torrotra.android.utils.BitmapUtils;
import com.torrotra.android.utils.ClockUtils;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.FileUtils;
import com.torrotra.android.utils.IOUtils;
import com.torrotra.android.utils.IdUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import timber.log.Timber;

public class AttachmentDataProxy {
    public static final String MIME_TYPE = "MIME_TYPE";
    /**
     * 12 × 1024 × 1024 = 12,582,912 bytes, compared against the decrypted size.
     */
    private static final int MAX_FILE_SIZE = 12 * 1024 * 1024;

    @NonNull
    public final String streamId;
    @Nullable
    public final String messageId;
    @Nullable
    public final String creatorId;
    @Nullable
    public final String name;
    @NonNull
    public final String fileId;
    @NonNull
    public final String mimeType;
    @Nullable
    public final String encryptedFileKey;
    @Nullable
    public final AttachmentFile attachmentFile;
    @Nullable
    public final String objectId;
    /**
     * Null when loading or encryption failed, so every size and byte getter checks it first.
     */
    @Nullable
    public final Data data;

    /**
     * Describes a new attachment: objectId and fileId are fresh random UUIDs and there is no
     * encrypted file key.
     */
    public AttachmentDataProxy(
            @NonNull String streamId,
            @Nullable String messageId,
            @Nullable String creatorId,
            @NonNull AttachmentFile attachmentFile,
            @Nullable Bundle extras) {
        this.objectId = IdUtils.randomUUID();
        this.streamId = streamId;
        this.messageId = messageId;
        this.creatorId = creatorId;
        this.fileId = IdUtils.randomUUID();
        String mimeType = null;
        this.encryptedFileKey = null;
        this.attachmentFile = toInternalFile(attachmentFile, streamId);

        if (extras != null) {
            mimeType = extras.getString(MIME_TYPE);
        } else {
            mimeType = attachmentFile.getMimeType();
        }

        this.mimeType = mimeType != null ? mimeType : "*/*";
        // The name comes from the caller's file, not from the internal copy made above.
        this.name = attachmentFile.getName();
        this.data = loadData(this.attachmentFile, this.mimeType, streamId);
    }

    /**
     * If the given attachment file has no encrypted uri, copy it to an internal file.
     * @param attachmentFile attachment file
     * @return the internal attachment file. If the attachment file is null, already has an encrypted uri, or could not
     * be copied, the given attachment file is returned instead.
     */
    @Nullable
    public static AttachmentFile toInternalFile(@Nullable AttachmentFile attachmentFile, @NonNull String streamId) {
        // Only files that lack an encrypted uri and have a name are copied. If the copy yields no
        // uri, the original file is returned and loadData then reads it unencrypted.
        if (attachmentFile != null && attachmentFile.getEncryptedUri() == null) {
            final String fileName = attachmentFile.getName();
            if (fileName != null) {
                final Uri encryptedUri = FileUtils.externalUriToInternalUri(BaseApp.getContext(), attachmentFile.getUri(),
                        fileName, streamId);
                if (encryptedUri != null) {
                    return new AttachmentFile(encryptedUri);
                }
            }
        }
        return attachmentFile;
    }

    @Nullable
    public static Data loadData(
            @Nullable AttachmentFile attachmentFile,
            @NonNull String mimeType,
            @NonNull String streamId) {
        if (attachmentFile == null) {
            return null;
        }
        // Any exception below, including one from key lookup, is logged locally and remotely and
        // turned into null data.
        try {
            final ContentResolver resolver = BaseApp.getContext().getContentResolver();

            // The rotation id for the stream selects the stream's content key, and the encryption
            // key is derived from that content key; the same rotation id is also passed to
            // encrypt.
            final long rotationId = DataServer.instance().getRotationIdForStream(streamId);
            final String contentKey = DataServer.instance().getKeyForStream(streamId, rotationId);
            final String encryptionKey = CryptoHelper.encryptionKeyByContentKey(contentKey);

            final byte[] decryptedBytes;
            final byte[] encryptedBytes;

            final Uri encryptedUri = attachmentFile.getEncryptedUri();
            // An encrypted file is read and decrypted to get the plain bytes, and its cipher is
            // kept as the encrypted form. Otherwise the plain file is read and encrypted here. A
            // null from any read or crypto step yields null data.
            if (encryptedUri != null) {
                byte[] cipher = IOUtils.readFullyAndClose(resolver.openInputStream(encryptedUri));
                if (cipher == null) {
                    return null;
                }
                decryptedBytes = CryptoHelper.decrypt(cipher, encryptionKey);
                if (decryptedBytes == null) {
                    return null;
                }
                encryptedBytes = cipher;
            } else {
                Timber.w("Attachment data proxy using raw unencrypted source attachment file uri: %s", attachmentFile.getUri());
                decryptedBytes = IOUtils.readFullyAndClose(resolver.openInputStream(attachmentFile.getUri()));
                if (decryptedBytes == null) {
                    return null;
                }
                encryptedBytes = CryptoHelper.encrypt(decryptedBytes, encryptionKey, rotationId);
                if (encryptedBytes == null) {
                    return null;
                }
            }
            // Both plain and encrypted bytes are passed on; for images, Data.create encrypts again
            // after its edits.
            return Data.create(attachmentFile, mimeType, encryptionKey, rotationId, decryptedBytes, encryptedBytes);
        } catch (Exception e) {
            Timber.e(e, "Failed to initialize attachment data.");
            RemoteLogging.logException(e);
            return null;
        }
    }

    /**
     * @param sourceList A list of attachments to be wrapped.
     * @return A proxy for each attachment, keeping the attachment's object id.
     */
    @NonNull
    public static List<AttachmentDataProxy> fromAttachments(@Nullable Collection<Attachment> sourceList) {

        // A null or empty collection gives a new empty list, never null; the other two factories
        // do the same.
        if (CollectionUtils.isEmpty(sourceList)) {
            return new ArrayList<>();
        }

        List<AttachmentDataProxy> resultList = new ArrayList<>();
        for (Attachment attachment : sourceList) {
            // Keeps the attachment's object id, so the proxy refers to the same object.
            resultList.add(new AttachmentDataProxy(attachment, attachment.objectId));
        }

        return resultList;
    }

    @NonNull
    public static List<AttachmentDataProxy> fromOriginalAttachments(@Nullable Collection<Attachment> sourceList) {
        if (CollectionUtils.isEmpty(sourceList)) {
            return new ArrayList<>();
        }

        List<AttachmentDataProxy> resultList = new ArrayList<>();
        for (Attachment attachment : sourceList) {
            // Each proxy gets a new object id, while fileId and the other metadata are copied from
            // the source.
            String newObjectId = IdUtils.randomUUID();
            resultList.add(new AttachmentDataProxy(attachment, newObjectId));
        }

        return resultList;
    }

    @NonNull
    public static List<AttachmentDataProxy> fromUrisWithExtras(
            @NonNull String streamId,
            @Nullable String messageId,
            @Nullable String creatorId,
            @Nullable Collection<AttachmentFile> sourceList,
            @Nullable Bundle extras) {
        if (CollectionUtils.isEmpty(sourceList)) {
            return new ArrayList<>();
        }

        List<AttachmentDataProxy> resultList = new ArrayList<>();
        for (AttachmentFile attachmentFile : sourceList) {
            resultList.add(new AttachmentDataProxy(streamId, messageId, creatorId, attachmentFile, extras));
        }

        return resultList;
    }

    @Nullable
    public String getObjectId() {
        return objectId;
    }

    @NonNull
    public String getFileId() {
        return this.fileId;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @NonNull
    public String getMimeType() {
        return mimeType;
    }

    public boolean hasExceededSizeLimit() {
        // The check is strictly greater, so exactly 12,582,912 bytes passes. For images the count
        // is taken after EXIF correction and any downscaling, and a proxy without data counts as 0
        // bytes.
        return getNumberOfDecryptedBytes() > MAX_FILE_SIZE;
    }

    public int getNumberOfDecryptedBytes() {
        return data != null ? data.decryptedByteCount : 0;
    }

    public @Nullable byte[] getEncryptedData() {
        return data != null ? data.encryptedData : null;
    }

    public @Nullable byte[] getEncryptedThumbnailData() {
        return data != null ? data.encryptedThumbnailData : null;
    }

    /** Creates a proxy for the given attachment under the given object id and loads its encrypted data. */
    public AttachmentDataProxy(@NonNull Attachment source, @NonNull String objectId) {
        // Unlike the file constructor, fileId and encryptedFileKey are copied from the source
        // instead of being generated or left null.
        this.objectId = objectId;
        this.streamId = source.streamId;
        this.messageId = source.messageId;
        this.creatorId = source.creatorId;
        this.name = source.name;
        this.mimeType = source.mimeType;
        this.fileId = source.fileId;
        this.encryptedFileKey = source.encryptedFileKey;
        this.attachmentFile = toInternalFile(source.attachmentFile, streamId);
        this.data = loadData(this.attachmentFile, this.mimeType, this.streamId);
    }

    /**
     * Copies name, fileId, MIME type and file key from the template, takes the message and creator
     * from the caller, and builds data from rawInputBytes instead of reading the file.
     */
    public AttachmentDataProxy(@NonNull AttachmentDataProxy template,
                                  @NonNull byte[] rawInputBytes,
                                  @NonNull String objectId,
                                  @NonNull String messageId,
                                  @NonNull String creatorId) {

        this.objectId = objectId;
        this.streamId = template.streamId;
        this.messageId = messageId;
        this.creatorId = creatorId;
        this.name = template.name;
        this.fileId = template.fileId;
        this.mimeType = template.mimeType;
        this.encryptedFileKey = template.encryptedFileKey;
        this.attachmentFile = toInternalFile(template.attachmentFile, streamId);

        Data data = null;
        try {
            final long rotationId = DataServer.instance().getRotationIdForStream(streamId);
            final String contentKey = DataServer.instance().getKeyForStream(streamId, rotationId);
            final String encryptionKey = CryptoHelper.encryptionKeyByContentKey(contentKey);

            //Encrypt the raw bytes and build the data from them. In the event of encryption failure, the data
            //stays null.
            byte[] encrypted = CryptoHelper.encrypt(rawInputBytes,
                encryptionKey, rotationId);
            if (encrypted != null) {
                data = Data.create(attachmentFile, mimeType, encryptionKey, rotationId, rawInputBytes, encrypted);
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to initialize attachment data.");
            RemoteLogging.logException(e);
        }
        // Assigned once after the try block, so the final field is set on both the success and the
        // failure path.
        this.data = data;
    }

    @NonNull
    public Attachment toAttachment() {
        // Carries only metadata and dimensions; the encrypted bytes and thumbnail stay on the
        // proxy and are read through its getters.
        Attachment attachment = new Attachment();
        attachment.objectId = objectId;
        attachment.streamId = streamId;
        attachment.messageId = messageId;
        attachment.creatorId = creatorId;
        attachment.name = name;
        attachment.fileId = fileId;
        attachment.mimeType = mimeType;
        attachment.attachmentFile = attachmentFile;
        // Without data, every dimension is 0.
        attachment.height = data != null ? data.height : 0;
        attachment.width = data != null ? data.width : 0;
        attachment.thumbnailHeight = data != null ? data.thumbnailHeight : 0;
        attachment.thumbnailWidth = data != null ? data.thumbnailWidth : 0;
        attachment.fileType = getMimeType() != null
                ? getMimeType().toLowerCase()
                : null;
        // The date is the moment of conversion, not the source attachment's date.
        attachment.date = ClockUtils.currentTimeMillis();
        attachment.encryptedFileKey = encryptedFileKey;
        return attachment;
    }

    /**
     * Immutable result of preparing one attachment's content: final dimensions, decrypted size,
     * encrypted content and an optional encrypted thumbnail.
     */
    public static class Data {
        public final int height;
        public final int width;
        public final int decryptedByteCount;
        @Nullable
        public final byte[] encryptedData;

        public final int thumbnailHeight;
        public final int thumbnailWidth;
        @Nullable
        public final byte[] encryptedThumbnailData;

        @NonNull
        public static Data create(
                @Nullable
                AttachmentFile file,
                @NonNull
                String mimeType,
                @NonNull
                String encryptionKey,
                long rotationId,
                @NonNull
                byte[] rawInputBytes,
                @NonNull
                byte[] encrypted) {
            byte[] decryptedBytes = rawInputBytes;
            byte[] encryptedBytes = encrypted;
            int height = 0;
            int width = 0;
            Bitmap thumbnailBitmap = null;
            // MIME types starting with the image media type value are EXIF-corrected, measured and
            // possibly shrunk. Video types get a thumbnail from the file uri, but only when a file
            // is given. Other types get no thumbnail.
            if (mimeType.startsWith(MediaType.IMAGE.getValue())) {
                decryptedBytes = BitmapUtils.correctExifRotation(rawInputBytes);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes only the bounds, which gives width and height without allocating the
                // full bitmap.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(decryptedBytes, 0, decryptedBytes.length, options);
                width = options.outWidth;
                height = options.outHeight;

                final int maxPreviewSize = 1200;
                // A side of 1200 or more triggers a bounded decode. For example, a 4000×3000 image
                // is decoded within 1200×1200, the decoded bitmap's size replaces the measured one
                // and the bytes are recompressed, while a 1199×800 image is kept as is.
                if (width >= maxPreviewSize || height >= maxPreviewSize) {
                    Bitmap bitmap = BitmapUtils.decodeByteArray(decryptedBytes, maxPreviewSize, maxPreviewSize);
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();

                    decryptedBytes = BitmapUtils.bitmapToCompressedByteArray(bitmap, mimeType);
                }
                // Encrypts again so the encrypted content matches the corrected and possibly
                // resized bytes, not the cipher that was passed in.
                encryptedBytes = CryptoHelper.encrypt(decryptedBytes, encryptionKey, rotationId);

                // The thumbnail is sampled from the final bytes with a 600×600 bound.
                thumbnailBitmap = BitmapUtils.decodeSampledBitmapFromStream(decryptedBytes, 600, 600);
            } else if (file != null) {
                if (mimeType.startsWith(MediaType.VIDEO.getValue())) {
                    thumbnailBitmap = BitmapUtils.createVideoThumbnail(BaseApp.getContext(), file.getUri());
                }
            }

            int thumbnailHeight = 0;
            int thumbnailWidth = 0;
            byte[] encryptedThumbnailData = null; //Stays null without a thumbnail
            // Thumbnail dimensions stay 0 when no thumbnail was made.
            if (thumbnailBitmap != null) {
                thumbnailHeight = thumbnailBitmap.getHeight();
                thumbnailWidth = thumbnailBitmap.getWidth();
                encryptedThumbnailData = CryptoHelper.encrypt(
                    BitmapUtils.bitmapToCompressedByteArray(thumbnailBitmap, mimeType),
                    encryptionKey,
                    rotationId
                );
            }
            // decryptedByteCount is the length of the final plain bytes, which for images can
            // differ from the length of rawInputBytes.
            return new Data(
                    height,
                    width,
                    decryptedBytes.length,
                    encryptedBytes,
                    thumbnailHeight,
                    thumbnailWidth,
                    encryptedThumbnailData
            );
        }

        public Data(int height,
                     int width,
                     int decryptedByteCount,
                     @Nullable byte[] encryptedData,
                     int thumbnailHeight,
                     int thumbnailWidth,
                     @Nullable byte[] encryptedThumbnailData) {
            this.height = height;
            this.width = width;
            this.decryptedByteCount = decryptedByteCount;
            this.encryptedData = encryptedData;
            this.thumbnailHeight = thumbnailHeight;
            this.thumbnailWidth = thumbnailWidth;
            this.encryptedThumbnailData = encryptedThumbnailData;
        }
    }
}
