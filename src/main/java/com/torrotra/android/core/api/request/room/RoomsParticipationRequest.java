package com.torrotra.android.core.api.request.room;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

/**
 * The rooms a user takes part in (POST room/participation): "result" holds the ids of the visible
 * rooms and "hidden_result" those of the rooms the user hid; "userId" names the user.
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
        if (dataResponse.get("userId") == null) {
            dataResponse.put("userId", userId);
        }
        return dataResponse;
    }
}
