/*
 * Flattens a response into a stream of items: the list under result is extended with the list
 * under hidden_result, then each element is emitted in that order.
 */
package app.stream.action;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.streams.StreamFetchManager;

import java.util.List;
import java.util.Objects;

import rx.Observable;

import rx.internal.operators.OnSubscribeFromIterable;

public final class MergeResultsFunc implements rx.functions.Func1 {
    public final StreamFetchManager fetchManager;

    @Override
    public Object call(Object response) {
        DataResponse dataResponse = (DataResponse) response;
        Objects.requireNonNull(fetchManager);
        List list = (List) dataResponse.get("result");
        // This mutates the response's own result list. A missing entry under either key throws
        // NullPointerException.
        list.addAll((List) dataResponse.get("hidden_result"));
        return Observable.unsafeCreate(new OnSubscribeFromIterable<>(list));
    }

    public MergeResultsFunc(StreamFetchManager streamFetchManager) {
        this.fetchManager = streamFetchManager;
    }
}
