package com.torrotra.android.core.api.schema;

/**
 * Marks the classes that describe the attachment (files) tables. The column names are written out where they are used.
 */
public interface AttachmentsColumns {
}
