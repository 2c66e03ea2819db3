/*
 * Builds a join request for one room from its stream id. On success, after the parent's
 * processing, it hands the response and the reply map to putResponseValues.
 */
package com.torrotra.android.core.api.request.room;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

/**
 * Asks for access to a room that is not public (POST room/join, {"threadId"}); its owners admit the person.
 */
public class JoinRoomRequest extends DataRequest {

    public JoinRoomRequest(@NonNull String streamId) {
        super(RequestType.JOIN_ROOM);
        addParameter("threadId", streamId);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "room/join";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        // The value putResponseValues returns is not used; the response built above is the one
        // returned. Failures get no such step because processErrorResponse is not overridden.
        putResponseValues(dataResponse, returns);
        return dataResponse;
    }
}
