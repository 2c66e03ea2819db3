/*
 * Builds the key manager's salt request from a user name and, when the reply comes back, copies
 * the reply's "salt" value into the response after the parent's handling has run.
 */
package com.torrotra.android.core.api.request.login;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

/**
 * Asks the key manager for the salt of a user's password (POST salt). The response carries
 * "salt".
 */
public class KMSaltRequest extends DataRequest {

    /**
     * Used both to read the reply map and to write the response, so callers read the salt under
     * this same name.
     */
    public static final String SALT_KEY = "salt";

    public KMSaltRequest(@NonNull String username) {
        super(RequestType.KM_SALT);
        addParameter("userName", username);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "salt";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        // When the reply has no "salt", returns.get gives null and that null is what gets put.
        dataResponse.put(SALT_KEY, returns.get(SALT_KEY));
        return dataResponse;
    }
}
