/*
 * Loads a window of one thread's messages ingested strictly before a date: the inner query takes
 * the newest rows up to limit, and the outer query sorts that window oldest first before it is
 * emitted once.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;

import rx.Observable;
import rx.Subscriber;

public final class ThreadMessagesBeforeAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;
    public final String threadId;
    /**
     * Used as an exclusive upper bound on ingestionDate.
     */
    public final long sinceDate;
    public final int limit;

    public ThreadMessagesBeforeAction(LocalDataManager dataManager, String threadId, long sinceDate, int limit) {
        this.dataManager = dataManager;
        this.threadId = threadId;
        this.sinceDate = sinceDate;
        this.limit = limit;
    }

    // Loads the last "limit" messages before the given date, returned in ascending order.
    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // Sorting descending before LIMIT is what selects the latest rows: rows at 100, 200, 300
        // and 400 with sinceDate 400 and limit 2 select 300 and 200, emitted as 200 then 300. Rows
        // with eventType 0 are excluded, and limit is bound as a string parameter.
        subscriber.onNext(dataManager.queryMessages(
                String.format(
                        "SELECT * FROM (SELECT * FROM %s WHERE %s = ? AND %s != ? AND %s < ? ORDER BY %s DESC limit ?) AS temp ORDER BY %s ASC",
                        dataManager.messageTables.messageTable,
                        "threadId",
                        "eventType",
                        "ingestionDate",
                        "ingestionDate",
                        "ingestionDate"
                ),
                new String[] {
                        threadId,
                        String.valueOf(0),
                        String.valueOf(sinceDate),
                        String.valueOf(limit)
                },
                dataManager.messageTables));
        subscriber.onCompleted();
    }
}
