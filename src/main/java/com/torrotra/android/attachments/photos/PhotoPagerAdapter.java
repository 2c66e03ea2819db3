package com.torrotra.android.attachments.photos;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.StreamData;

import java.util.HashMap;
import java.util.Map;

/**
 * State shared by the photo page actions: the stream whose key decrypts the downloads, the
 * listener told of failed downloads and the loaded preview uris by attachment object id.
 */
public class PhotoPagerAdapter {

    @Nullable
    public StreamData downloadParams;

    @Nullable
    public IPhotoPagerResponseCodeListener responseCodeListener;

    @NonNull
    public final Map<String, Uri> previewUris = new HashMap<>();

    public PhotoPagerAdapter(@Nullable StreamData downloadParams,
                             @Nullable IPhotoPagerResponseCodeListener responseCodeListener) {
        this.downloadParams = downloadParams;
        this.responseCodeListener = responseCodeListener;
    }

    public interface IPhotoPagerResponseCodeListener {
        void onResponseCodeReceived(@NonNull Attachment attachment, int responseCode);
    }

    /**
     * A failed download, with the HTTP response code of the failure.
     */
    public static class AttachmentException extends Exception {
        public final int code;

        public AttachmentException(int code) {
            super("Attachment download failed with code " + code);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
