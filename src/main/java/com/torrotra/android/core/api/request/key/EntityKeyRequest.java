/*
 * Builds an entity key load with no parameters. It copies the key and its rotation id out of the
 * raw response under two constants of its own, so callers read fixed response keys instead of the
 * server's field names.
 */
package com.torrotra.android.core.api.request.key;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.MapParser;

import java.util.Map;

/**
 * Loads the user's entity key, encrypted with an account key rotation (GET entitykey):
 * {"entityKey", "rotationId"}.
 */
public class EntityKeyRequest extends DataRequest {

    /**
     * Long prefixed names, distinct from the server's field names they are read from.
     */
    public static final String KEY = "ENTITY_KEY_REQUEST_RESPONSE_KEY_KEY";
    public static final String ROTATION_ID = "ENTITY_KEY_REQUEST_RESPONSE_KEY_ROTATION_ID";

    public EntityKeyRequest() {
        super(RequestType.ENTITY_KEY);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "entitykey";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        MapParser parser = new MapParser(returns);
        // The key is put as the string the server sent; nothing is decoded or unwrapped here.
        dataResponse.put(KEY, parser.getStringValue("entityKey"));
        // Read as a long through MapParser.
        dataResponse.put(ROTATION_ID, parser.getLongValue("rotationId"));
        return dataResponse;
    }
}
