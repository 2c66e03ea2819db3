/*
 * Rx mapping function, shared through INSTANCE, that turns a query string into one zipped
 * observable over the people search and the room search for it. Each zipped pair is merged by
 * ListConcatFunction, people results first, then rooms.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ForwardingMessageHandler;
import com.torrotra.android.search.ContactSearchManager;
import com.torrotra.android.search.RoomSearchManager;

import rx.functions.Func1;

public final class SearchFunction implements Func1 {
    public static final SearchFunction INSTANCE = new SearchFunction();

    public Object call(Object queryIn) {
        String query = (String) queryIn;
        Integer num = ForwardingMessageHandler.forwardRequestCode;
        return rx.Observable.zip(
                ContactSearchManager.peopleSearchObservable(query, false),
                RoomSearchManager.searchObservable(query, true),
                ListConcatFunction.INSTANCE);
    }
}
