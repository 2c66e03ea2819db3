/*
 * Issues room searches through the shared DataServer and turns responses into lists of StreamData.
 * searchObservable gives the caller an Observable that yields the room list. search instead
 * subscribes a RoomSearchResponseHandler built from this manager and the trace. Both first cancel
 * outstanding server requests tagged SEARCH_ROOM_REQUEST_TAG, then attach the raw query to the new
 * request as its QUERY property.
 */
package com.torrotra.android.search;

import androidx.annotation.NonNull;

import app.search.RoomSearchResponseHandler;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.SearchRoomRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.utils.generic_search.IGenericItem;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RoomSearchManager extends NonObservingBaseManager<RoomSearchManager.IRoomSearchListener> {
    public RoomSearchManager() {
        super(IRoomSearchListener.class);
    }

    @NonNull
    public static List<StreamData> extractStreamList(@NonNull DataResponse response) {
        // An error response yields a fresh empty list rather than null, so mapped subscribers
        // always get a list; otherwise the streamList entry is cast unchecked.
        return response.isError() ? new ArrayList<>() : (List<StreamData>) response.get("streamList");
    }

    @NonNull
    public static Observable<List<? extends IGenericItem>> searchObservable(@NonNull String query, boolean myNotificationRooms) {
        DataServer ds = DataServer.instance();
        // Cancelling first drops any outstanding request under this tag before the new query is
        // sent.
        ds.cancelServerRequests("SEARCH_ROOM_REQUEST_TAG");
        DataRequest request = new SearchRoomRequest(query, myNotificationRooms);
        request.addAdditionalProperty("QUERY", query);
        return ds.execute(request).map(RoomSearchManager::extractStreamList);
    }

    /**
     * In this form the caller gets nothing back; the response goes to a handler built from this
     * manager and the given trace.
     */
    public void search(@NonNull String query, boolean myNotificationRooms, @NonNull TraceExecution traceExecution) {
        DataServer ds = DataServer.instance();
        ds.cancelServerRequests("SEARCH_ROOM_REQUEST_TAG");
        DataRequest request = new SearchRoomRequest(query, myNotificationRooms);
        request.addAdditionalProperty("QUERY", query);
        ds.execute(request).subscribe(new RoomSearchResponseHandler(this, traceExecution));
    }

    /**
     * Callback contract for search results: the query, the rooms found and the trace started for
     * that search.
     */
    public interface IRoomSearchListener {
        void onSearchFinished(@NonNull String query, @NonNull List<StreamData> streamList, @NonNull TraceExecution traceExecution);
    }
}
