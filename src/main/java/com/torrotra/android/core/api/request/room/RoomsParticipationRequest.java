package com.torrotra.android.core.api.request.room;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.converters.ServerStreamConverter;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rooms a user takes part in (POST room/participation): "result" holds the visible rooms and
 * "hidden_result" the rooms the user hid, as modifiable lists of {@link StreamData} (callers add
 * one to the other and read each room's threadId); "userId" names the user.
 */
public class RoomsParticipationRequest extends DataRequest {

    @NonNull
    public final String userId;

    public RoomsParticipationRequest(@NonNull String userId) {
        super(RequestType.ROOM_PARTICIPATION);
        addParameter("userId", userId);
        this.userId = userId;
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "room/participation";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        putResponseValues(dataResponse, returns);
        dataResponse.put("result", rooms(returns.get("result")));
        dataResponse.put("hidden_result", rooms(returns.get("hidden_result")));
        if (dataResponse.get("userId") == null) {
            dataResponse.put("userId", userId);
        }
        return dataResponse;
    }

    @NonNull
    private static List<StreamData> rooms(Object list) {
        List<StreamData> rooms = new ArrayList<>();
        if (list instanceof List) {
            for (Object room : (List<?>) list) {
                if (room instanceof Map) {
                    rooms.add(ServerStreamConverter.convertFromRoom((Map<String, Object>) room));
                }
            }
        }
        return rooms;
    }
}
