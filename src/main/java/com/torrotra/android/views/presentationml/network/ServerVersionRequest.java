/*
 * Builds on DataRequest. The base class processes the response first, then the version value is
 * copied into that result under the same key. getApiPath supplies the path segment.
 */
package com.torrotra.android.views.presentationml.network;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

/**
 * Asks the pod for its version; the response holds it under "version".
 */
public class ServerVersionRequest extends DataRequest {

    public static final String VERSION_KEY = "version";

    public ServerVersionRequest() {
        super(RequestType.SERVER_VERSION);
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> jsonData, @NonNull Response response) {
        DataResponse res = super.processResponse(jsonData, response);
        Object version = jsonData.get(VERSION_KEY);
        // Any JSON type is turned into text with String.valueOf, so a number 5 becomes "5". A
        // missing key stores null instead of the text "null".
        res.put(VERSION_KEY, version != null ? String.valueOf(version) : null);
        return res;
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "version";
    }
}
