/*
 * Rx Action0 that holds a finished message search's query, start index, results and trace. When
 * called, it passes all four unchanged to onSearchFinished on the manager's allListeners() object.
 */
package app.search;

import com.torrotra.android.search.MessageSearchManager;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.List;

import rx.functions.Action0;

public final class SearchFinishedNotifier implements Action0 {
    /**
     * Held by reference, not copied, so later changes to the list are visible when call runs.
     */
    public final List results;
    public final MessageSearchManager searchManager;
    public final String searchQuery;
    public final int startIndex;
    public final TraceExecution trace;

    public SearchFinishedNotifier(MessageSearchManager messageSearchManager, String query, int startIndex, List results, TraceExecution traceExecution) {
        this.searchManager = messageSearchManager;
        this.searchQuery = query;
        this.startIndex = startIndex;
        this.results = results;
        this.trace = traceExecution;
    }

    @Override // rx.functions.Action0
    public final void call() {
        this.searchManager.allListeners().onSearchFinished(this.searchQuery, this.startIndex, this.results, this.trace);
    }
}
