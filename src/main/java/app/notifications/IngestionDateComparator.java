/*
 * Orders message details and requested connections newest first by ingestion date, through one
 * shared instance that holds no state.
 */
package app.notifications;

import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;

import java.util.Comparator;

public final class IngestionDateComparator implements Comparator {
    public static final IngestionDateComparator INSTANCE = new IngestionDateComparator();

    // Newest first
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // Comparing second to first reverses the order: for dates 5 and 9 the result is positive,
        // so 9 sorts first.
        return getIngestionDate(second).compareTo(getIngestionDate(first));
    }

    private static Long getIngestionDate(Object item) {
        if (item instanceof MessageDetail) {
            return ((MessageDetail) item).getMessage().ingestionDate;
        }
        if (item instanceof RequestedConnection) {
            return ((RequestedConnection) item).getIngestionDate();
        }
        // Any other object counts as date zero and so sorts after everything dated.
        return 0L;
    }
}
