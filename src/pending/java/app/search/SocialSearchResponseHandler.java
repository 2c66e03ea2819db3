package app.search;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.search.SocialMessageSearchManager;
import com.torrotra.modules.performance.trace.TraceExecution;

import m.c0.b_2;

/**
 * Hands a social message search response and its trace to the social search manager. The argument
 * must be a DataResponse or the cast throws.
 */
public final class SocialSearchResponseHandler implements b_2 {
    public final SocialMessageSearchManager socialSearchManager;
    public final TraceExecution trace;

    public SocialSearchResponseHandler(SocialMessageSearchManager socialMessageSearchManager, TraceExecution traceExecution) {
        this.socialSearchManager = socialMessageSearchManager;
        this.trace = traceExecution;
    }

    @Override // m.c0.b_2
    public final void call(Object obj) {
        this.socialSearchManager.receiveMessageSearchResponse((DataResponse) obj, this.trace);
    }
}
