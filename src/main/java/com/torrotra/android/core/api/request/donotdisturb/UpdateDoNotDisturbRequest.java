package com.torrotra.android.core.api.request.donotdisturb;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;

/**
 * Sets the user's quiet mode (POST pubnub/jersey/settings/{userId}, {"startTime", "endTime",
 * "exceptions", "enabled"}).
 */
public class UpdateDoNotDisturbRequest extends DataRequest {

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
        return "pubnub/jersey/settings/" + DataServer.instance().getUserId();
    }
}
