/*
 * Builds a room search whose member flag limits results to the user's own rooms, and tags the
 * request. Every map entry in "data" is converted into a StreamData and listed under "streamList".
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
 * Searches rooms by name (GET search/rooms?q=&member=): with member true only rooms the user is in.
 * "data" is a list of rooms, put under "streamList".
 */
public class SearchRoomRequest extends SearchRequest {

    public SearchRoomRequest(@NonNull String query, boolean onlyMyRooms) {
        super(query);
        addParameter("member", onlyMyRooms);
        // Every instance carries this same fixed tag.
        setTag("SEARCH_ROOM_REQUEST_TAG");
    }

    @NonNull
    @Override
    public String getSearchType() {
        // The base class appends this to "search/", giving the path "search/rooms".
        return "rooms";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        List<StreamData> rooms = new ArrayList<>();
        for (Object room : new MapParser(returns).getListValue("data")) {
            if (room instanceof Map) {
                // Entries that are not maps are dropped, and an empty data list still puts an
                // empty list under "streamList".
                rooms.add(ServerStreamConverter.convertFromRoom(new MapParser((Map) room).getOriginalMap()));
            }
        }
        dataResponse.put("streamList", rooms);
        return dataResponse;
    }
}
