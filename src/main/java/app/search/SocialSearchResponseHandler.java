/*
 * Rx Action1 for social message search results. It casts each emitted item to DataResponse and
 * forwards it, with the TraceExecution captured at creation, to
 * SocialMessageSearchManager.receiveMessageSearchResponse.
 */
package app.search;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.search.SocialMessageSearchManager;
import com.torrotra.modules.performance.trace.TraceExecution;

import rx.functions.Action1;

public final class SocialSearchResponseHandler implements Action1 {
    public final SocialMessageSearchManager socialSearchManager;
    public final TraceExecution trace;

    public SocialSearchResponseHandler(SocialMessageSearchManager socialMessageSearchManager, TraceExecution traceExecution) {
        this.socialSearchManager = socialMessageSearchManager;
        this.trace = traceExecution;
    }

    @Override // rx.functions.Action1
    public final void call(Object response) {
        // Same shape as PostSearchResponseHandler but aimed at the social manager; an item that is
        // not a DataResponse throws ClassCastException.
        this.socialSearchManager.receiveMessageSearchResponse((DataResponse) response, this.trace);
    }
}
