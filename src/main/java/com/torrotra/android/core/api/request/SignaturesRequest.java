/*
 * Builds a signing request that flattens each stream's rotation ids into one entry per stream and
 * rotation pair. It hands the stream list it was built from back with the response, so the caller
 * can match the signatures to the streams it asked for.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.managers.messages.GetContentKeysObservable;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the pod to sign the current key rotation of new streams (POST keystore/signatures,
 * {"streams": [{"streamId", "rotationId"}]}). The streams asked for are returned under "streams".
 */
public class SignaturesRequest extends DataRequest {

    /**
     * A copy of the constructor's collection, so later changes to the caller's collection do not
     * change what processResponse returns.
     */
    @NonNull
    public final List<GetContentKeysObservable.StreamRotationIds> streams;

    public SignaturesRequest(@NonNull Collection<GetContentKeysObservable.StreamRotationIds> streams) {
        super(RequestType.CA_SIGNATURE);
        this.streams = new ArrayList<>(streams);
        List<Map<String, Object>> list = new ArrayList<>();
        // One entry per rotation id, not per stream. A stream with rotation ids [3, 4] yields two
        // entries sharing its threadId, and a stream with no rotation ids yields none.
        for (GetContentKeysObservable.StreamRotationIds stream : streams) {
            for (Long rotationId : stream.rotationIds) {
                Map<String, Object> entry = new HashMap<>();
                entry.put("streamId", stream.streamData.stream.threadId);
                entry.put("rotationId", rotationId);
                list.add(entry);
            }
        }
        addParameter("streams", list);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "keystore/signatures";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        // The stream list is added to the DataResponse that the base processing built.
        DataResponse dataResponse = super.processResponse(returns, response);
        dataResponse.put("streams", streams);
        return dataResponse;
    }
}
