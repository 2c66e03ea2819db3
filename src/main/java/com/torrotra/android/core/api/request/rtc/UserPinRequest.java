/*
 * Fetches a user's pin record: the path is built from the user id, the token goes in the
 * Authorization header, and the response's userId and pin are copied into the DataResponse.
 */
package com.torrotra.android.core.api.request.rtc;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

public class UserPinRequest extends DataRequest {
    public static final String USER_ID = "userId";
    public static final String PIN = "pin";

    public String userId;

    public UserPinRequest(@NonNull String userId, @NonNull String token) {
        super(RequestType.USER_PIN);

        this.userId = userId;
        // The token is used as the whole header value, so the caller must include any scheme
        // prefix it needs.
        setHeader("Authorization", token);
    }

    @NonNull
    @Override
    public String getApiPath() {
        // userId is a public field read here, each time the path is built, so changing it after
        // construction changes the target path.
        return "rtc/mas/users/" + userId + "/";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> data, @NonNull Response response) {

        DataResponse dataResponse = super.processResponse(data, response);

        dataResponse.put(USER_ID, data.get(USER_ID));
        dataResponse.put(PIN, data.get(PIN));

        return dataResponse;
    }
}
