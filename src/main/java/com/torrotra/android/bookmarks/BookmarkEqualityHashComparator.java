/*
 * Equality and hash strategy for ListUtils that identifies a bookmarked MessageDetail by its
 * message id alone. Two details wrapping different copies of one message therefore count as
 * duplicates.
 */
package com.torrotra.android.bookmarks;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.utils.ListUtils;

import java.util.Objects;

/**
 * Two bookmark entries are the same when their messages have the same message id.
 */
public class BookmarkEqualityHashComparator implements ListUtils.EqualityHashComparator<MessageDetail> {

    @Override
    public boolean equals(@NonNull MessageDetail lhs, @NonNull MessageDetail rhs) {
        // Objects.equals counts two null ids as equal, so all details with no message or no id
        // match each other.
        return Objects.equals(messageId(lhs), messageId(rhs));
    }

    @Override
    public int hashCode(@NonNull MessageDetail detail) {
        // A null id hashes to 0, which keeps the hash consistent with equals.
        return Objects.hashCode(messageId(detail));
    }

    public static String messageId(@NonNull MessageDetail detail) {
        final Message message = detail.getMessage();
        // A detail with no message gives a null id rather than throwing.
        return message != null ? message.messageId : null;
    }
}
