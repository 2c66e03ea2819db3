/*
 * Builds the request that deactivates one room by sending its stream id as the "threadId"
 * parameter. The reply gets only the parent's default handling.
 */
package com.torrotra.android.core.api.request.room;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;

/**
 * Deactivates a room the user owns (GET room/deactivate?threadId=).
 */
public class DeactivateRoomRequest extends DataRequest {

    public DeactivateRoomRequest(@NonNull String streamId) {
        super(RequestType.DEACTIVATE_ROOM);
        addParameter("threadId", streamId);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "room/deactivate";
    }
}
