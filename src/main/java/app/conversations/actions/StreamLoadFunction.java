/*
 * Supplies stream data as an Observable. A non-null StreamData is wrapped and emitted at once.
 * When the value is null, a StreamRequest for the presenter's streamId is sent and its response is
 * mapped through StreamResponseExtractor.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsPresenter;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.request.StreamRequest;

import java.util.Objects;

import rx.functions.Func1;

import rx.internal.util.ScalarSynchronousObservable;

public final class StreamLoadFunction implements Func1 {
    public final ConversationsPresenter presenter;

    @Override
    public final Object call(Object streamDataIn) {
        StreamData streamData = (StreamData) streamDataIn;
        Objects.requireNonNull(presenter);
        // Reusing the given value avoids a server request; the fetched result can still be null
        // when the response has no streams.
        if (streamData != null) {
            return ScalarSynchronousObservable.create(streamData);
        }
        return DataServer.instance().execute(new StreamRequest(presenter.streamId)).map(StreamResponseExtractor.INSTANCE);
    }

    public StreamLoadFunction(ConversationsPresenter presenter) {
        this.presenter = presenter;
    }
}
