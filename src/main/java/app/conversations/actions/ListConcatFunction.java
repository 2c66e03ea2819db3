/*
 * Rx two-argument function, shared through INSTANCE, that returns a new ArrayList. The list holds
 * every element of the first list followed by every element of the second; neither input list is
 * changed.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ForwardingMessageHandler;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func2;

public final class ListConcatFunction implements Func2 {
    public static final ListConcatFunction INSTANCE = new ListConcatFunction();

    public Object call(Object first, Object second) {
        List firstList = (List) first;
        List secondList = (List) second;
        Integer num = ForwardingMessageHandler.forwardRequestCode;
        ArrayList arrayList = new ArrayList<>();
        // Both arguments must be non-null Lists; a null argument makes addAll throw.
        arrayList.addAll(firstList);
        arrayList.addAll(secondList);
        return arrayList;
    }
}
