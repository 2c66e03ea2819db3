/*
 * Builds a like for one post by message id. On success, the response values are passed on to the
 * caller through putResponseValues.
 */
package com.torrotra.android.core.api.request.channel;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

/**
 * Likes a post (POST posts/like).
 */
public class LikeMessageRequest extends DataRequest {

    public LikeMessageRequest(@NonNull String messageId) {
        super(RequestType.LIKE_MESSAGE);
        addParameter("messageId", messageId);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "posts/like";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        // Applied to the DataResponse that the base call returned, so these values are added on
        // top of what the base processing put.
        putResponseValues(dataResponse, returns);
        return dataResponse;
    }
}
