/*
 * Maps a stream-found flag to the next Observable. When true, it executes a room request for the
 * held stream id through the shared data server and checks each response for errors. When false,
 * it emits a stream-not-found-or-unauthorized error.
 */
package app.stream.action;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.room.RoomRequest;
import com.torrotra.android.streams.StreamFetchManager;
import com.torrotra.android.utils.reactivescreens.UnexpectedResponseException;

import java.util.Objects;

import rx.Observable;

public final class FetchRoomFunc implements rx.functions.Func1 {
    public final StreamFetchManager fetchManager;
    public final String streamId;

    @Override
    public Object call(Object streamFoundIn) {
        Boolean streamFound = (Boolean) streamFoundIn;
        Objects.requireNonNull(fetchManager);
        // A null flag throws NullPointerException on unboxing.
        if (streamFound.booleanValue()) {
            // concatMap checks and casts responses one at a time, keeping their order.
            return DataServer.instance().execute(new RoomRequest(streamId)).concatMap(UnexpectedResponseException::checkForErrorAndCast);
        }
        return Observable.error(new StreamFetchManager.StreamNotFoundOrAuthException("Stream not found or user is not authorized"));
    }

    public FetchRoomFunc(StreamFetchManager streamFetchManager, String streamId) {
        this.fetchManager = streamFetchManager;
        this.streamId = streamId;
    }
}
