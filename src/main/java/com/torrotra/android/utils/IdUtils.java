package com.torrotra.android.utils;

import androidx.annotation.NonNull;

import java.util.UUID;

/**
 * Makes ids and converts message ids to their URL-safe form.
 */
public final class IdUtils {

    private IdUtils() {
    }

    @NonNull
    public static String randomUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Message ids are base64; in a URL path they travel in the URL-safe alphabet without padding.
     */
    @NonNull
    public static String recodeMessageId(@NonNull String messageId) {
        return messageId.replace('+', '-').replace('/', '_').replace("=", "");
    }
}
