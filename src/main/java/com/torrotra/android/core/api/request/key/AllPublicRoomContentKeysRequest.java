package com.torrotra.android.core.api.request.key;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.core.api.converters.ContentKeysConverter;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.MapParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the wrapped keys of every rotation of the public rooms (GET keystore/publicContentKeys):
 * "data" is a list of wrapped content keys, stored and put under "publicContentKeys".
 */
public class AllPublicRoomContentKeysRequest extends DataRequest {

    public static final String PUBLIC_CONTENT_KEYS = "publicContentKeys";

    public AllPublicRoomContentKeysRequest() {
        super(RequestType.ALL_PUBLIC_ROOM_CONTENT_KEYS);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "keystore/publicContentKeys";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        List<ContentKey> keys = new ArrayList<>();
        for (MapParser key : new MapParser(returns).getListParser("data")) {
            ContentKey contentKey = ContentKeysConverter.convertWrappedContentKeyFromJSON(key);
            keys.add(contentKey);
            // Kept under the public room content key too, where posts' tokens and signals read it.
            DataServer.instance().setPublicRoomContentKey(contentKey.wrappedContentKey, contentKey.rotationId);
        }
        DataServer.instance().insertWrappedContentKeys(keys);
        for (ContentKey key : keys) {
            // Also kept as the pod's public room content key of its rotation (posts, search tokens).
            DataServer.instance().setPublicRoomContentKey(key.wrappedContentKey, key.rotationId);
        }
        dataResponse.put(PUBLIC_CONTENT_KEYS, keys);
        return dataResponse;
    }
}
