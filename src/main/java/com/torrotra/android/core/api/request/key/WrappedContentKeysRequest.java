/*
 * Requests wrapped content keys for the rotation ids bounded by a Range's start and end, and
 * converts each entry of the response's "data" list into a ContentKey grouped by stream id. The
 * flattened values are stored through DataServer.insertWrappedContentKeys. The grouped multimap
 * itself is returned under WRAPPED_CONTENT_KEYS.
 */
package com.torrotra.android.core.api.request.key;

import androidx.annotation.NonNull;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.core.api.converters.ContentKeysConverter;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.formatting.Range;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.ListParser;
import com.torrotra.android.utils.MapParser;

import java.util.Map;

public class WrappedContentKeysRequest extends DataRequest
{

    public static final String WRAPPED_CONTENT_KEYS = "WRAPPED_CONTENT_KEYS";

    public WrappedContentKeysRequest(@NonNull Range range)
    {
        super(RequestType.WRAPPED_CONTENT_KEYS_ONE);
        // Both bounds are passed as given, with no check that start is not after end.
        addParameter("startRotationId", range.getStart());
        addParameter("stopRotationId", range.getEnd());
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> jsonData, @NonNull Response response)
    {
        DataResponse result = super.processResponse(jsonData, response);
        MapParser mp = new MapParser(jsonData);
        ListParser listParser = mp.getListParser("data");

        // ArrayListMultimap keeps every key per stream, duplicates included. Keys with streamIds
        // A, B, A give A to [k1, k3] and B to [k2]. values() lists them grouped by stream, so
        // their order can differ from the response.
        Multimap<String, ContentKey> contentKeysStream = ArrayListMultimap.create();
        for (MapParser contentMap : listParser)
        {
            ContentKey contentKey = ContentKeysConverter.convertWrappedContentKeyFromJSON(contentMap);
            contentKeysStream.put(contentKey.streamId, contentKey);
        }

        DataServer.instance().insertWrappedContentKeys(contentKeysStream.values());
        result.put(WRAPPED_CONTENT_KEYS, contentKeysStream);
        return result;
    }

    @NonNull
    @Override
    public String getApiPath()
    {
        return "keystore/v1/wrappedContentKeys";
    }
}
