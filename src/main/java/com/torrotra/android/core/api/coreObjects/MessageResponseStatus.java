package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Why sending a message failed. The order matters: callers compare ordinals (1 resends, 2 is an information barrier, 3 an expression-filter block, 4 a data-loss-prevention refusal).
 */
public enum MessageResponseStatus implements IEnumStringBasedType {
    SUCCESS("success"),
    CONTENT_KEY_ERROR("content_key_error"),
    INFORMATION_BARRIER("information_barrier"),
    EFV3_ERROR("efv3_error"),
    DLP_BAD_REQUEST("dlp_bad_request"),
    ERROR("error");

    @NonNull
    private final String value;

    MessageResponseStatus(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    @Override
    public String getValue() {
        return value;
    }

    @NonNull
    public static MessageResponseStatus fromString(@Nullable String value) {
        return IEnumStringBasedType.fromString(MessageResponseStatus.class, values(), value, ERROR);
    }
}
