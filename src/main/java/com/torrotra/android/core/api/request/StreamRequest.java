/*
 * Builds a stream lookup by id. On success it turns each map in the response's "data" list into
 * StreamData, choosing the room or the IM converter for each entry.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.converters.ServerStreamConverter;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.MapParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads a stream with its members (GET stream?id=): "data" is a list of streams, rooms having
 * "type" ROOM; they are put under "streams" as StreamData.
 */
public class StreamRequest extends DataRequest {

    public StreamRequest(@NonNull String streamId) {
        super(RequestType.STREAM);
        addParameter("id", streamId);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "stream";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        List<StreamData> streams = new ArrayList<>();
        for (Object stream : new MapParser(returns).getListValue("data")) {
            // Entries that are not maps are skipped, so the result can hold fewer streams than
            // "data" has entries.
            if (stream instanceof Map) {
                Map<String, Object> map = new MapParser((Map) stream).getOriginalMap();
                // Any "type" other than exactly "ROOM" is converted as an IM, including a missing
                // type or a different case such as "room".
                streams.add("ROOM".equals(map.get("type")) ? ServerStreamConverter.convertFromRoom(map) : ServerStreamConverter.convertFromIm(map));
            }
        }
        dataResponse.put("streams", streams);
        return dataResponse;
    }
}
