package app.search;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.search.MessageSearchManager;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.List;

import rx.functions.Action0;

/**
 * Carries one search's query, start index, results and trace to the message search listeners. All
 * values are fixed at construction, so the callback reports exactly that search.
 */
public final class SearchFinishedNotifier implements Action0 {
    public final List results;
    public final MessageSearchManager searchManager;
    public final String searchQuery;
    public final int startIndex;
    public final TraceExecution trace;

    public SearchFinishedNotifier(MessageSearchManager messageSearchManager, String query, int i, List list, TraceExecution traceExecution) {
        this.searchManager = messageSearchManager;
        this.searchQuery = query;
        this.startIndex = i;
        this.results = list;
        this.trace = traceExecution;
    }

    @Override // rx.functions.Action0
    public final void call() {
        // The result of allListeners() is cast to the listener interface, so it must implement it.
        NonObservingBaseManager nonObservingBaseManager = this.searchManager;
        String query = this.searchQuery;
        int i = this.startIndex;
        List list = this.results;
        TraceExecution traceExecution = this.trace;
        ((MessageSearchManager.IMessageSearchListener) nonObservingBaseManager.allListeners()).onSearchFinished(query, i, list, traceExecution);
    }
}
