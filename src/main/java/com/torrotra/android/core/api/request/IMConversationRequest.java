/*
 * Fetches one IM conversation by thread id, sent as the "threadid" parameter, and stores it
 * locally. The reply's "result" map is converted to StreamData, inserted through DataServer and
 * returned under STREAM.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.google.common.collect.ImmutableList;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converters.ServerStreamConverter;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

public class IMConversationRequest extends DataRequest {

    public static final String STREAM = "stream";

    public IMConversationRequest(@NonNull String threadId) {
        super(RequestType.PIN_CONVERSATION);
        addParameter("threadid", threadId);
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns,
                                        @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        // Unlike CreateIMRequest, there is no lookup of an already stored thread before insertion.
        Map<String, Object> map = (Map<String, Object>) returns.get("result");
        StreamData streamData = ServerStreamConverter.convertFromIm(map);

        // The insert happens before the response is returned, so the local store is updated even
        // if no caller reads STREAM.
        DataServer.instance().insertStreams(ImmutableList.of(streamData));
        dataResponse.put(STREAM, streamData);

        return dataResponse;
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "maestro/immanager/im";
    }
}
