package com.torrotra.android.core.api.coreObjects;

/**
 * The thumbnail sizes of an attachment, smallest first.
 */
public enum AttachmentSize {
    TINY,
    SMALL,
    MEDIUM,
    LARGE
}
