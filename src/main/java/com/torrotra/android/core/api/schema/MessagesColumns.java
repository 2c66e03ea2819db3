package com.torrotra.android.core.api.schema;

/**
 * Marks the classes that describe the message tables. The column names are written out where they are used.
 */
public interface MessagesColumns {
}
