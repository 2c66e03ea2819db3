/*
 * Builds a follow action for one user and echoes back the caller's list position. The position is
 * never sent to the server; it only lets the answer be tied to the row that started it.
 */
package com.torrotra.android.core.api.request.follow;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

/**
 * Starts following a user (POST following/start). The list position the request came from is
 * returned as "ARG_TAG".
 */
public class StartFollowingRequest extends DataRequest {

    /**
     * Kept only on the client; the user id is the only parameter that goes out.
     */
    public final int position;

    public StartFollowingRequest(@NonNull String userId, int position) {
        super(RequestType.START_FOLLOWING);
        addParameter("userId", userId);
        this.position = position;
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "following/start";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        // Added after the base processing, with the int position boxed as an Integer.
        dataResponse.put("ARG_TAG", position);
        return dataResponse;
    }
}
