/*
 * Registers or removes this device's push token on the server, choosing between the two with the
 * update flag. Registration copies the returned channel and subscribe key into the response. The
 * session cookie and CSRF token are read from the remote data manager once, in the constructor.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

public class PushNotificationsRequest extends DataRequest {
    /**
     * Sets the "action" parameter and decides whether processResponse reads the channel fields.
     */
    public final boolean update;

    public PushNotificationsRequest(@NonNull String deviceToken,
                                    @NonNull String deviceId,
                                    boolean update) {
        super(RequestType.PUSH_NOTIFICATIONS);
        this.update = update;
        addParameter("action", update ? "update" : "remove");
        addParameter("deviceId", deviceId);
        addParameter("deviceType", "android");
        addParameter("applicationId", BaseApp.getCoreComponentFactory().getApplicationId());
        addParameter("deviceToken", deviceToken);
        // The token is also kept as an additional property, alongside the request parameter.
        addAdditionalProperty("deviceToken", deviceToken);

        // session cookie and CSRF token are set explicitly as headers for this request
        setHeader("Cookie", DataServer.instance().getRemoteDataManager().getCookieKey());
        setHeader("x-symphony-csrf-token", DataServer.instance().getRemoteDataManager().getCsrf());
    }

    @Override
    @NonNull
    public DataResponse processResponse(@NonNull Map<String, Object> response,
                                        @NonNull Response rawResponse) {
        DataResponse dataResponse = super.processResponse(response, rawResponse);
        // A removal returns only the base response with no channel fields, since those keys are
        // read only for an update.
        if (update) {
            String channel = (String) response.get("pubNubChannel");
            String subscribeKey = (String) response.get("pubNubSubscribeKey");
            dataResponse.put("channel", channel);
            dataResponse.put("subscribeKey", subscribeKey);
        }
        return dataResponse;
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "pubnub/UpdateChannel";
    }
}
