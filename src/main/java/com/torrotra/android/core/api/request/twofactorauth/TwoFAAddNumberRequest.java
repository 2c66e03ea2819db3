/*
 * Builds the request that registers a phone number for two-factor codes, together with the country
 * code and the user's credentials. It treats success and failure the same way: after the parent's
 * processing, each path hands the reply map to putResponseValues, and the value putResponseValues
 * returns is not used.
 */
package com.torrotra.android.core.api.request.twofactorauth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

/**
 * Registers the phone number that receives two-factor codes (POST v2/2fas, {"phoneNumber",
 * "countryCode", "username", "password"}); a refusal (422) tells "error_id" and "type".
 */
public class TwoFAAddNumberRequest extends DataRequest {

    public TwoFAAddNumberRequest(@NonNull String phoneNumber, @Nullable String countryCode, @Nullable String username, @Nullable String saltedPassword) {
        super(RequestType.ADD_TWO_FA);
        addParameter("phoneNumber", phoneNumber);
        // countryCode, username and saltedPassword are @Nullable but are still added. What a null
        // parameter turns into on the wire depends on addParameter.
        addParameter("countryCode", countryCode);
        addParameter("username", username);
        addParameter("password", saltedPassword);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "v2/2fas";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        // The response built by the parent is the one returned; whatever putResponseValues returns
        // is not used.
        putResponseValues(dataResponse, returns);
        return dataResponse;
    }

    @NonNull
    @Override
    public DataResponse processErrorResponse(@Nullable Map<String, Object> returns, @Nullable Response response) {
        DataResponse dataResponse = super.processErrorResponse(returns, response);
        // returns and response are @Nullable on this path and are passed on as they are, so
        // putResponseValues gets a null map when a failure has no body.
        putResponseValues(dataResponse, returns);
        return dataResponse;
    }
}
