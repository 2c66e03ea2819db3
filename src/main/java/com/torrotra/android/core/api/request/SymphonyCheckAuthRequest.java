package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

/**
 * Checks the pod session (GET login/checkauth). 200 means signed in; 401 means a login is needed,
 * and its body tells how: "authenticationType" (PASSWORD or SSO), "ssoDisabledForMobile" and the
 * SSO "redirectUrl". These are copied into the response in both cases.
 */
public class SymphonyCheckAuthRequest extends DataRequest {

    public static final String[] KEYS = {"authenticationType", "ssoDisabledForMobile", "redirectUrl"};

    public SymphonyCheckAuthRequest() {
        super(RequestType.SYMPHONY_CHECK_AUTH);
        addParameter("type", "user");
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "login/checkauth";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        return copyKeys(super.processResponse(returns, response), returns);
    }

    @NonNull
    @Override
    public DataResponse processErrorResponse(@Nullable Map<String, Object> returns, @Nullable Response response) {
        return copyKeys(super.processErrorResponse(returns, response), returns);
    }

    @NonNull
    private static DataResponse copyKeys(@NonNull DataResponse dataResponse, @Nullable Map<String, Object> returns) {
        if (returns != null) {
            for (String key : KEYS) {
                if (returns.containsKey(key)) {
                    dataResponse.put(key, returns.get(key));
                }
            }
        }
        return dataResponse;
    }
}
