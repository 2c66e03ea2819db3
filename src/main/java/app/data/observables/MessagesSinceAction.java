/*
 * Loads every locally stored message of one thread ingested at or after a given time, in ascending
 * ingestion order, through a parameterised query, and emits the list once.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;

import rx.Observable;
import rx.Subscriber;

public final class MessagesSinceAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;
    public final String threadId;
    public final long sinceDate;

    public MessagesSinceAction(LocalDataManager dataManager, String threadId, long sinceDate) {
        this.dataManager = dataManager;
        this.threadId = threadId;
        this.sinceDate = sinceDate;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // There is no LIMIT, so every matching row is returned. The bound is inclusive: with
        // sinceDate 200, rows at 200 and 300 are returned and the row at 100 is not. Rows with
        // eventType 0 are excluded, and the outer SELECT wraps the ordered subquery without
        // changing it.
        subscriber.onNext(dataManager.queryMessages(
                String.format(
                        "SELECT * FROM (SELECT * FROM %s WHERE %s = ? AND %s != ? AND %s >= ? ORDER BY %s ASC) AS temp",
                        dataManager.messageTables.messageTable,
                        "threadId",
                        "eventType",
                        "ingestionDate",
                        "ingestionDate"
                ),
                new String[] {
                        threadId,
                        String.valueOf(0),
                        String.valueOf(sinceDate)
                },
                dataManager.messageTables));
        subscriber.onCompleted();
    }
}
