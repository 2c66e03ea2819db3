package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * enum used to know the attachment type
 */
@SuppressWarnings({"WeakerAccess", "UnusedDeclaration"})
public enum AttachmentType {
    UNKNOWN,
    IMAGE,
    VIDEO,
    PDF;
    // Keys must stay unique: the builder throws on a duplicate key when the enum class
    // initializes. The map is immutable, so put calls on it throw.
    public static final Map<String, AttachmentType> typesByMimeType = ImmutableMap.<String, AttachmentType>builder()
            .put("image/png", IMAGE)
            .put("image/jpeg", IMAGE)
            .put("image/jpg", IMAGE)
            .put("image/gif", IMAGE)
            .put("image/bmp", IMAGE)
            .put("image/vnd.wap.wbmp", IMAGE)
            .put("image/tiff", IMAGE)
            .put("image/x-tiff", IMAGE)
            .put("image/tif", IMAGE)
            .put("video/quicktime", VIDEO)
            .put("video/mp4", VIDEO)
            .put("application/mp4", VIDEO)
            .put("video/x-msvideo", VIDEO)
            .put("video/x-m4v", VIDEO)
            .put("application/pdf", PDF)
            .build();

    /**
     * given a type, return the associated AttachmentType
     * if type is null, unknown or not recognized, return UNKNOWN
     *
     * @param type - mime type to test
     * @return AttachmentType
     */
    @NonNull
    static public AttachmentType getAttachmentType(@Nullable String type) {
        // Exact, case-sensitive lookup. "image/JPEG" or a type with parameters finds nothing and
        // becomes UNKNOWN, and a null type also gets null here.
        AttachmentType result = typesByMimeType.get(type);
        if (result == null) {
            result = UNKNOWN;
        }

        return result;
    }

}
