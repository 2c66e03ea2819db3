/*
 * Comparator that orders messages by their ingestionDate field, for sorting lists of messages.
 */
package app.data.observables;

import com.torrotra.android.core.api.coreObjects.Message;

import java.util.Comparator;

public final class MessageIngestionDateComparator implements Comparator<Message> {

    public static final MessageIngestionDateComparator INSTANCE = new MessageIngestionDateComparator();

    // Newest message first.
    @Override
    public int compare(Message lhs, Message rhs) {
        // rhs comes before lhs: for dates 5 and 9, compare(5, 9) is positive, so 9 sorts first.
        // Long.compare avoids the overflow that subtracting longs could cause.
        return Long.compare(rhs.ingestionDate, lhs.ingestionDate);
    }
}
