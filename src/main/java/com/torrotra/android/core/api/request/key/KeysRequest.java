/*
 * Fetches the current user's server key from "keys/me". On success the body is converted to a Key
 * and stored through DataServer.insertPrivateKey; WrappedAccountKeysRequest later reads it back
 * with getPrivateKey to unwrap account keys.
 */
package com.torrotra.android.core.api.request.key;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converterObjects.Key;
import com.torrotra.android.core.api.converters.ServerKeyConverter;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

public class KeysRequest extends DataRequest
{

    public KeysRequest()
    {
        super(RequestType.KEYS);
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> jsonData, @NonNull Response response)
    {
        DataResponse result = super.processResponse(jsonData, response);
        // The converted key is not put into the result; callers reach it through DataServer.
        Key serverKey = ServerKeyConverter.convertFromJSON(jsonData);
        DataServer.instance().insertPrivateKey(serverKey);
        return result;
    }

    @NonNull
    @Override
    public String getApiPath()
    {
        return "keys/me";
    }
}
