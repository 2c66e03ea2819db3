/*
 * Builds one page of the thread list from local storage with a single SQL query that joins threads
 * to their last messages, and emits the result once on subscription.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;

import java.util.Locale;

import rx.Observable;
import rx.Subscriber;

public final class ThreadListPageAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;
    public final int offset;
    public final int limit;

    public ThreadListPageAction(LocalDataManager dataManager, int offset, int limit) {
        this.dataManager = dataManager;
        this.offset = offset;
        this.limit = limit;
    }

    // Non-cross-pod threads, most recently active first.
    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // LEFT JOIN keeps threads that have no lastMessages row. When lastMessageTime is 0 the
        // sort key falls back to creationDate, so a thread with lastMessageTime 0 created at 500
        // ranks above one last messaged at 400. Locale.ENGLISH keeps the formatted limit and
        // offset in ASCII digits.
        subscriber.onNext(dataManager.queryStreamsWithLastMessages(String.format(Locale.ENGLISH,
                "SELECT %s.*, %s.%s, %s.%s FROM %s LEFT JOIN %s ON %s.%s = %s.%s WHERE %s = 0 ORDER BY CASE WHEN %s = 0 THEN %s ELSE %s END DESC LIMIT %d OFFSET %d",
                "threads", "lastMessages", "ingestionDate", "lastMessages", "messageId", "threads", "lastMessages",
                "threads", "threadId", "lastMessages", "threadId", "crossPod", "lastMessageTime", "creationDate",
                "lastMessageTime", limit, offset)));
        subscriber.onCompleted();
    }
}
