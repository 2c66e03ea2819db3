package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;

/**
 * The thumbnail sizes of an attachment, smallest first, with the key (the width in pixels) the
 * server sends each under.
 */
public enum AttachmentSize {
    TINY("50"),
    SMALL("150"),
    MEDIUM("500"),
    LARGE("600");

    @NonNull
    private final String value;

    AttachmentSize(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    public String getValue() {
        return value;
    }
}
