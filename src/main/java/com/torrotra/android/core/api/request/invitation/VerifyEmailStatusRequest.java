/*
 * Checks the status of one email verification by id. It copies two boolean flags, verified and
 * verificationPending, from the response's nested "data" object into the result under the same key
 * names.
 */
package com.torrotra.android.core.api.request.invitation;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.MapParser;

import java.util.Map;

/**
 * Request for v2/users/me/emailVerifications/{verificationId}
 */
public class VerifyEmailStatusRequest extends DataRequest
{
    public static final String VERIFIED = "verified";

    public static final String VERIFIED_PENDING = "verificationPending";

    public String verificationId;

    public VerifyEmailStatusRequest(@NonNull String verificationId)
    {
        super(RequestType.EMAIL_STATUS);
        // The id is appended to the API path as given, with no encoding.
        this.verificationId = verificationId;
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> jsonData, @NonNull Response response)
    {
        DataResponse res = super.processResponse(jsonData, response);
        // Both flags are read from the nested "data" object, not the top level;
        // {"data":{"verified":true,"verificationPending":false}} gives VERIFIED true and
        // VERIFIED_PENDING false.
        MapParser dataNode = new MapParser(jsonData).getMapParserValue("data");

        res.put(VERIFIED, dataNode.getBoolValue(VERIFIED));
        res.put(VERIFIED_PENDING, dataNode.getBoolValue(VERIFIED_PENDING));
        return res;
    }

    @NonNull
    @Override
    public String getApiPath()
    {
        return "v2/users/me/emailVerifications/" + verificationId;
    }
}
