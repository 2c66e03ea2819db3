/*
 * Builds one batch request for the wrapped content keys of several streams at their current
 * rotation, then converts each returned entry to a ContentKey. The whole batch is saved to the
 * shared DataServer store, and the same list is returned in the response. Each stream contributes
 * exactly one stream and rotation pair, unlike the signatures request, which sends one pair per
 * rotation id.
 */
package com.torrotra.android.core.api.request.key;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.core.api.converters.ContentKeysConverter;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.MapParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the wrapped keys of the current rotation of streams (POST
 * keystore/v1/wrappedContentKeys/rotations, {"streams": [{"streamId", "rotationId"}]}): "data" is
 * a list of wrapped content keys, stored and put under "contentKeys".
 */
public class WrappedContentKeysRotationIdRequest extends DataRequest {

    public WrappedContentKeysRotationIdRequest(@NonNull List<StreamData> streams) {
        super(RequestType.WRAPPED_CONTENT_KEYS_ROTATIONS);
        List<Map<String, Object>> list = new ArrayList<>();
        // An empty stream list sends an empty "streams" array.
        for (StreamData stream : streams) {
            Map<String, Object> entry = new HashMap<>();
            entry.put("streamId", stream.stream.threadId);
            // Each stream sends the rotation id its record holds when the request is built.
            entry.put("rotationId", stream.stream.rotationId);
            list.add(entry);
        }
        addParameter("streams", list);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "keystore/v1/wrappedContentKeys/rotations";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        List<ContentKey> keys = new ArrayList<>();
        // The entries already come as MapParser wrappers, so the converter reads them directly,
        // without the instanceof check that the other list requests use.
        for (MapParser key : new MapParser(returns).getListParser("data")) {
            keys.add(ContentKeysConverter.convertWrappedContentKeyFromJSON(key));
        }
        // Saved in one call for the whole batch, before the list is put into the response; the
        // same list object is both stored and returned.
        DataServer.instance().insertWrappedContentKeys(keys);
        dataResponse.put("contentKeys", keys);
        return dataResponse;
    }
}
