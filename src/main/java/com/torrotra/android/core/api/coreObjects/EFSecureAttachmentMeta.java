/*
 * Holds the end-user key type and the optional secure attachment detail for one attachment, built
 * from a parsed JSON map. create reads "keyType" through EFEndUserKeyType.fromString. It passes
 * the "detail" value, which is itself a JSON string, to EFSecureAttachmentMetaDetail.create to be
 * parsed a second time.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.torrotra.android.utils.MapParser;

import java.io.Serializable;

/**
 * An Object wrapper of DataFeeds Secure Attachment meta info Object, converted from JSON.
 *
 * <p>This class gives the EndUserKey type and the secure attachment detail.
 */
public class EFSecureAttachmentMeta implements Serializable {

    @NonNull
    public final EFEndUserKeyType endUserKeyType;
    /**
     * Null whenever EFSecureAttachmentMetaDetail.create returns null, which it does for a null or
     * empty detail string.
     */
    @Nullable
    public final EFSecureAttachmentMetaDetail secureAttachmentMetaDetail;

    /**
     * Stores both values as given. The NonNull mark on endUserKeyType is only an annotation and is
     * not checked here.
     */
    @VisibleForTesting
    public EFSecureAttachmentMeta(
            @NonNull final EFEndUserKeyType endUserKeyType,
            @Nullable final EFSecureAttachmentMetaDetail secureAttachmentMetaDetail
    ) {
        this.endUserKeyType = endUserKeyType;
        this.secureAttachmentMetaDetail = secureAttachmentMetaDetail;
    }

    /**
     * Map based factory.
     *
     * @param map Object to be transformed.
     * @return Converted Object.
     */
    @NonNull
    public static EFSecureAttachmentMeta create(@NonNull final MapParser map) {
        // The detail is parsed before the key type is read, but the two reads are independent and
        // their order has no effect on the result.
        @Nullable
        final EFSecureAttachmentMetaDetail secureAttachmentMetaDetail =
                EFSecureAttachmentMetaDetail.create(map.getStringValue("detail"));

        return new EFSecureAttachmentMeta(
                EFEndUserKeyType.fromString(map.getStringValue("keyType")),
                secureAttachmentMetaDetail
        );
    }

    @NonNull
    public EFEndUserKeyType getEndUserKeyType() {
        return endUserKeyType;
    }

    @Nullable
    public EFSecureAttachmentMetaDetail getSecureAttachmentMetaDetail() {
        return secureAttachmentMetaDetail;
    }

    @NonNull
    @Override
    public String toString() {
        // String concatenation calls the detail's own toString, or prints null when no detail was
        // parsed.
        return "EFSecureAttachmentMeta{" +
                "endUserKeyType=" + endUserKeyType +
                ",secureDetail" + secureAttachmentMetaDetail +
                '}';
    }
}
