package com.torrotra.android.core.api.request.login;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

/**
 * Asks the pod for the salt of a user's password (POST login/salt). The user is named by login
 * name, or by email address when isLogin is false. The response carries "salt".
 */
public class SaltRequest extends DataRequest {

    public static final String SALT_KEY = "salt";

    public SaltRequest(@NonNull String username, boolean isLogin) {
        super(RequestType.SALT);
        addParameter(isLogin ? "userName" : "email", username);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "login/salt";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        dataResponse.put(SALT_KEY, returns.get(SALT_KEY));
        return dataResponse;
    }
}
