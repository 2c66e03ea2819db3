/*
 * Rx Action1 that turns a room search DataResponse into a stream list with
 * RoomSearchManager.extractStreamList. It reports that list, with the query read back from the
 * originating request, to every registered IRoomSearchListener.
 */
package app.search;

import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.search.RoomSearchManager;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.List;
import java.util.Objects;

import rx.functions.Action1;

public final class RoomSearchResponseHandler implements Action1 {
    public final RoomSearchManager roomSearchManager;
    public final TraceExecution trace;

    public RoomSearchResponseHandler(RoomSearchManager roomSearchManager, TraceExecution traceExecution) {
        this.roomSearchManager = roomSearchManager;
        this.trace = traceExecution;
    }

    @Override // rx.functions.Action1
    public final void call(Object response) {
        DataResponse dataResponse = (DataResponse) response;
        Objects.requireNonNull(roomSearchManager);
        List<StreamData> streams = RoomSearchManager.extractStreamList(dataResponse);
        // The query travels as the request's "QUERY" additional property, so the handler reports
        // it without storing it itself.
        Object additionalProperty = dataResponse.getRequest().getAdditionalProperty("QUERY");
        // A request without that property yields an empty query string rather than null.
        String query = additionalProperty != null ? additionalProperty.toString() : "";
        for (RoomSearchManager.IRoomSearchListener listener : roomSearchManager.getListeners()) {
            listener.onSearchFinished(query, streams, trace);
        }
    }
}
