/*
 * Compares SignalsPresenter channel entries by the ingestion date of the message at index 0 of
 * each entry's list. One shared stateless instance serves every sort.
 */
package app.signals.actions;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.signals.SignalsPresenter;

import java.util.Comparator;

// Orders channels by the ingestion date of their first message, newest first
public final class MessageIngestionDateComparator implements Comparator {
    /**
     * The comparator holds no state, so this single instance can be reused for any sort.
     */
    public static final MessageIngestionDateComparator INSTANCE = new MessageIngestionDateComparator();

    @Override
    public final int compare(Object firstIn, Object secondIn) {
        SignalsPresenter.ChannelWithMessages first = (SignalsPresenter.ChannelWithMessages) firstIn;
        SignalsPresenter.ChannelWithMessages second = (SignalsPresenter.ChannelWithMessages) secondIn;
        long secondDate = 0;
        // A null or empty message list counts as date 0, so such channels sort after any channel
        // whose date is positive.
        long firstDate = (first.getMessages() == null || first.getMessages().size() <= 0) ? 0 : ((Message) first.getMessages().get(0)).ingestionDate;
        if (second.getMessages() != null && second.getMessages().size() > 0) {
            secondDate = ((Message) second.getMessages().get(0)).ingestionDate;
        }
        // The arguments are swapped to reverse the order. With first at 100 and second at 200 the
        // result is 1, which puts second ahead. Using compareTo avoids the overflow that
        // subtracting and casting to int could hit.
        return Long.valueOf(secondDate).compareTo(Long.valueOf(firstDate));
    }
}
