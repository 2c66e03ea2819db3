/*
 * Builds a quiet mode update from start and end times, exceptions and an enabled flag. On success
 * it reads back the settings the pod returns, the same way the load request does.
 */
package com.torrotra.android.core.api.request.donotdisturb;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

/**
 * Sets the user's quiet mode (POST pubnub/jersey/settings/{userId}, {"startTime", "endTime",
 * "exceptions", "enabled"}).
 */
public class UpdateDoNotDisturbRequest extends DoNotDisturbRequest {

    /**
     * Each of the three strings may be null and is added as given, while enabled is always sent.
     */
    public UpdateDoNotDisturbRequest(@Nullable String startTime, @Nullable String endTime, @Nullable String exceptions, boolean enabled) {
        super(RequestType.UPDATE_DO_NOT_DISTURB);
        addParameter("startTime", startTime);
        addParameter("endTime", endTime);
        addParameter("exceptions", exceptions);
        addParameter("enabled", enabled);
    }

    @NonNull
    @Override
    public String getApiPath() {
        // True selects the same path form as the delete request; the load passes false.
        return getApiPath(true);
    }

    /** The pod answers with the settings it now keeps, read as the load reads them. */
    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        // Values are extracted only when "data" is a map. Otherwise, including when "data" is
        // missing, the response carries only what the base processing put.
        if (returns.get("data") instanceof Map) {
            extractResponseValues(returns, dataResponse);
        }
        return dataResponse;
    }
}
