/*
 * Builds a request that removes one user from one room. It keeps the user id on the request so
 * that it can be read back through getUserId after the call.
 */
package com.torrotra.android.core.api.request.room;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;

/**
 * Removes a user from a room (GET room/removeMember?threadId=&userId=).
 */
public class RemoveUserRequest extends DataRequest {

    /**
     * Holds the same value that is sent as the "userId" parameter. It is final, so it always
     * matches what was sent.
     */
    @NonNull
    private final String userId;

    public RemoveUserRequest(@NonNull String streamId, @NonNull String userId) {
        super(RequestType.REMOVE_USER);
        addParameter("threadId", streamId);
        addParameter("userId", userId);
        this.userId = userId;
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "room/removeMember";
    }

    @NonNull
    public String getUserId() {
        return userId;
    }
}
