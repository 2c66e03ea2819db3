/*
 * Finds the newest locally stored message of one thread that was ingested strictly before a given
 * time, runs a parameterised SQL query through queryMessages, and emits the result once.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;

import rx.Observable;
import rx.Subscriber;

public final class LatestMessageBeforeAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;
    public final String threadId;
    public final long beforeDate;

    public LatestMessageBeforeAction(LocalDataManager dataManager, String threadId, long beforeDate) {
        this.dataManager = dataManager;
        this.threadId = threadId;
        this.beforeDate = beforeDate;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // Only the table name comes from dataManager; column names are fixed. Placeholders bind in
        // order: threadId, an eventType of 0 to exclude, the cutoff, and a version of 2 to
        // exclude, all as strings. DESC with LIMIT 1 keeps the latest match, so rows at 100, 200
        // and 300 with beforeDate 300 give the one at 200.
        subscriber.onNext(dataManager.queryMessages(
                String.format(
                        "SELECT * FROM %s WHERE %s = ? AND %s != ? AND %s < ? AND %s <> ? ORDER BY %s DESC LIMIT 1",
                        dataManager.messageTables.messageTable,
                        "threadId",
                        "eventType",
                        "ingestionDate",
                        "version",
                        "ingestionDate"
                ),
                new String[] {
                        threadId,
                        String.valueOf(0),
                        String.valueOf(beforeDate),
                        String.valueOf(2)
                },
                dataManager.messageTables));
        subscriber.onCompleted();
    }
}
