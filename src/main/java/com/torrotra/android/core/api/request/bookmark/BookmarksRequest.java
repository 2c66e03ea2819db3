/*
 * Builds a bookmarks query for a time window with a page limit and turns the returned messages
 * into Message objects flagged as bookmarked. The window and limit are sent as parameters and also
 * kept as fields, so the code handling the response can read them back through the getters.
 */
package com.torrotra.android.core.api.request.bookmark;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.converters.ServerMessageConverter;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.ContainerNullable;
import com.torrotra.android.utils.MapParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the user's bookmarked messages between two times (GET bookmarks?from=&to=&limit=): "data"
 * is a list of messages, put under "bookmarks".
 */
public class BookmarksRequest extends DataRequest {

    /**
     * Kept alongside the parameters so that whoever handles the response can tell which window and
     * limit it answers.
     */
    public final long fromTime;
    public final long toTime;
    public final int limit;

    public BookmarksRequest(long fromTime, long toTime, int limit) {
        super(RequestType.BOOKMARKS);
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.limit = limit;
        addParameter("from", fromTime);
        addParameter("to", toTime);
        addParameter("limit", limit);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "bookmarks";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        List<Message> messages = new ArrayList<>();
        // Created once and passed to every conversion in the loop, so all messages of the page
        // share the same pod id holder rather than each getting its own.
        ContainerNullable<Integer> podId = ContainerNullable.createPodIdContainer();
        for (Object message : new MapParser(returns).getListValue("data")) {
            // Non-map entries are skipped rather than failing the whole page.
            if (message instanceof Map) {
                Message bookmark = ServerMessageConverter.convert(new MapParser((Map) message).getOriginalMap(), podId);
                // Set here for every message, whatever the converter read from the map, because
                // this endpoint returns only bookmarks.
                bookmark.isBookmarked = true;
                messages.add(bookmark);
            }
        }
        dataResponse.put("bookmarks", messages);
        return dataResponse;
    }

    public long getFromTime() {
        return fromTime;
    }

    public long getToTime() {
        return toTime;
    }

    public int getLimit() {
        return limit;
    }
}
