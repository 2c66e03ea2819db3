package com.torrotra.android.core.api.request.donotdisturb;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

/**
 * Loads the user's quiet mode (GET pubnub/jersey/settings): "startTime", "endTime" (UTC "HH:mm")
 * and "exceptions", put as START_TIME, END_TIME and EXCEPTIONS; 404 when none is set.
 */
public class GetDoNotDisturbRequest extends DoNotDisturbRequest {

    public GetDoNotDisturbRequest() {
        super(RequestType.GET_DO_NOT_DISTURB);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return getApiPath(false);
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        if (returns.get("data") instanceof Map) {
            extractResponseValues(returns, dataResponse);
        }
        return dataResponse;
    }
}
