/*
 * Maps an earlier response to the next observable. An error response becomes an observable that
 * fails at once, and any other response starts a message request for the stored stream id on the
 * shared data server.
 */
package app.rooms.callbacks;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.MessageRequest;
import com.torrotra.android.core.api.response.DataResponse;

import rx.functions.Func1;
import rx.Observable;

public final class RoomDetailFetcher implements Func1 {
    public final String streamId;
    
    public RoomDetailFetcher(final String streamId) {
        this.streamId = streamId;
    }
    
    @Override
    public final Object call(final Object response) {
        Observable observable;
        // Only the incoming response's error flag is read; its content plays no part.
        if (((DataResponse)response).isError()) {
            observable = Observable.error(new Exception("Failed to request room detail"));
        } else {
            MessageRequest request = new MessageRequest(streamId, null, 4);
            observable = DataServer.instance().execute(request);
        }
        return observable;
    }
}
