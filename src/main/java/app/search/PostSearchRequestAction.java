package app.search;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.SearchPostRequest;
import com.torrotra.android.formatting.Range;
import com.torrotra.android.search.PostSearchManager;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.Objects;

import rx.Observable;
import rx.Subscriber;

/**
 * Builds and sends one page of a post search each time it is called. The argument is cast to Subscriber and
 * is not used further.
 */
public final class PostSearchRequestAction implements Observable.OnSubscribe {
    public final PostSearchManager postSearchManager;
    public final String query;
    public final int startIndex;
    public final TraceExecution trace;

    public PostSearchRequestAction(PostSearchManager postSearchManager, String query, int i, TraceExecution traceExecution) {
        this.postSearchManager = postSearchManager;
        this.query = query;
        this.startIndex = i;
        this.trace = traceExecution;
    }

    @Override // rx.Observable.OnSubscribe
    public final void call(Object subscriberIn) {
        Subscriber subscriber = (Subscriber) subscriberIn;
        Objects.requireNonNull(postSearchManager);
        DataServer instance = DataServer.instance();
        // Requests a page of up to 100 results starting at the given index
        DataRequest searchPostRequest = new SearchPostRequest(query, new Range(startIndex, 100));
        // QUERY and START_INDEX travel with the request, so the response side can read back which
        // query and page it answers. For example, START_INDEX 200 asks for results 200 through
        // 299.
        searchPostRequest.addAdditionalProperty("QUERY", query);
        searchPostRequest.addAdditionalProperty("START_INDEX", startIndex);
        instance.execute(searchPostRequest).subscribe(new PostSearchResponseHandler(postSearchManager, trace));
    }
}
