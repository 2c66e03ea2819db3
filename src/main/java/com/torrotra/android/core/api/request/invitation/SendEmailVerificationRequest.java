/*
 * Builds a request to send the verification email for one address. The response values are passed
 * on in both the success path and the error path, so the caller sees the server's answer even when
 * sending fails.
 */
package com.torrotra.android.core.api.request.invitation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

/**
 * Sends (again) the verification email to an address (POST v2/users/me/emailVerifications,
 * {"email"}).
 */
public class SendEmailVerificationRequest extends DataRequest {

    public SendEmailVerificationRequest(@NonNull String email) {
        super(RequestType.RESEND_EMAIL_VERIFICATION);
        addParameter("email", email);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "v2/users/me/emailVerifications";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        // Applied to the DataResponse that the base call returned, so these values are added to
        // what the base processing put.
        putResponseValues(dataResponse, returns);
        return dataResponse;
    }

    @NonNull
    @Override
    public DataResponse processErrorResponse(@Nullable Map<String, Object> returns, @Nullable Response response) {
        // Here returns and response may be null, unlike on success, and returns is handed to
        // putResponseValues as it is.
        DataResponse dataResponse = super.processErrorResponse(returns, response);
        putResponseValues(dataResponse, returns);
        return dataResponse;
    }
}
