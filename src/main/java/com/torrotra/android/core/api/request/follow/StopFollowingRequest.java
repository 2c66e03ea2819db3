/*
 * Unfollow request for one followee, whose id forms the API path. On a successful response, the
 * caller's tag is copied into the result under ARG_TAG, and DataServer removes the followee from
 * the current user's locally held contacts.
 */
package com.torrotra.android.core.api.request.follow;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

public class StopFollowingRequest extends DataRequest
{
    public static final String ARG_TAG = "ARG_TAG";

    public String followeeId;

    /**
     * Stays -1 when the one-argument constructor is used; processResponse copies it into the
     * result unchanged.
     */
    public int tag = -1;

    public StopFollowingRequest(@NonNull String followeeId, int tag)
    {
        this(followeeId);
        this.tag = tag;
    }

    public StopFollowingRequest(@NonNull String followeeId)
    {
        super(RequestType.STOP_FOLLOWING);
        this.followeeId = followeeId;
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> jsonData, @NonNull Response response)
    {
        DataResponse result = super.processResponse(jsonData, response);
        result.put(ARG_TAG, tag);

        // The local removal happens only on this success path. The user id is read when the
        // response arrives, not when the request was built.
        String userId = DataServer.instance().getUserId();
        DataServer.instance().removeFollowedContact(followeeId, userId);
        return result;
    }

    @NonNull
    @Override
    public String getApiPath()
    {
        return "maestro/followees/lc/" + followeeId;
    }
}
