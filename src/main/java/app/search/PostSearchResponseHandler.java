/*
 * Rx Action1 subscribed to the post search request. It casts each emitted item to DataResponse and
 * hands it, with the TraceExecution captured at creation, to
 * PostSearchManager.receiveMessageSearchResponse.
 */
package app.search;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.search.PostSearchManager;
import com.torrotra.modules.performance.trace.TraceExecution;

import rx.functions.Action1;

public final class PostSearchResponseHandler implements Action1 {
    public final PostSearchManager postSearchManager;
    public final TraceExecution trace;

    public PostSearchResponseHandler(PostSearchManager postSearchManager, TraceExecution traceExecution) {
        this.postSearchManager = postSearchManager;
        this.trace = traceExecution;
    }

    @Override // rx.functions.Action1
    public final void call(Object response) {
        // An item that is not a DataResponse makes this cast throw ClassCastException.
        this.postSearchManager.receiveMessageSearchResponse((DataResponse) response, this.trace);
    }
}
