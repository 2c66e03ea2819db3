package com.torrotra.android.utils;

import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.MessageDeliveryStatus;
import com.torrotra.android.core.api.coreObjects.MessageResponseStatus;
import com.torrotra.android.core.api.response.BaseDataResponse;

/**
 * Applies delivery statuses of sent messages, keeping those that arrive before their message is
 * stored, and maps send failures to a {@link MessageResponseStatus}.
 */
public final class MessageDeliveryUtil {

    /** Delivery statuses whose message is not stored yet, by object hash. */
    private static final LruCache<String, MessageDeliveryStatus> CACHE = new LruCache<>(100);

    private MessageDeliveryUtil() {
    }

    /**
     * Stores the delivery state, payload and ingestion date of the message with the status's
     * object hash.
     */
    public static void processMessageDelivery(@NonNull MessageDeliveryStatus status) {
        if (status.getObjectHash() == null || status.getState() == null) {
            return;
        }
        DataServer.instance().updateMessageDeliveryStatus(status.getObjectHash(), status.getMessageId(),
                status.getState(), status.getIngestionDate(), ClockUtils.currentTimeMillis(),
                status.getResponsePayload());
    }

    /**
     * 451: blocked by an expression filter; 403: information barrier; 400: refused by data-loss
     * prevention; 409: the stream key changed, so the message is resent; anything else: error.
     */
    @NonNull
    public static MessageResponseStatus processErrorResponse(int statusCode, @NonNull MapParser response) {
        switch (statusCode) {
            case BaseDataResponse.ERROR_CODE_EF_V3:
                return MessageResponseStatus.EFV3_ERROR;
            case 403:
                return MessageResponseStatus.INFORMATION_BARRIER;
            case BaseDataResponse.ERROR_CODE_DLP_BAD_REQUEST:
                return MessageResponseStatus.DLP_BAD_REQUEST;
            case 409:
                return MessageResponseStatus.CONTENT_KEY_ERROR;
            default:
                return MessageResponseStatus.ERROR;
        }
    }

    public static void addCachedMessageDeliveryStatus(@NonNull MessageDeliveryStatus status) {
        if (status.getObjectHash() != null) {
            CACHE.put(status.getObjectHash(), status);
        }
    }

    @Nullable
    public static MessageDeliveryStatus getCachedMessageDeliveryStatus(@Nullable String objectHash) {
        return objectHash != null ? CACHE.get(objectHash) : null;
    }

    public static void removeCachedMessageDeliveryStatus(@Nullable String objectHash) {
        if (objectHash != null) {
            CACHE.remove(objectHash);
        }
    }
}
