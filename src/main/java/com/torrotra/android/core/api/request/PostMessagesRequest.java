/*
 * Builds a posts query for a stream between from and to, with a limit. Each map entry of "data" is
 * converted into a Message, and one StreamData is gathered for each distinct thread id. StreamData
 * comes from the base class's streamDataForMessage.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.BaseChannelMessagesRequest;
import com.torrotra.android.core.api.converters.ServerMessageConverter;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.ContainerNullable;
import com.torrotra.android.utils.MapParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the posts of a user's post stream in a time range (GET
 * webcontroller/posts?streamId=&from=&to=&limit=): "data" is a list of messages, put under
 * "messages", and their streams under "streams" (thread id to StreamData), as channel loaders read.
 */
public class PostMessagesRequest extends BaseChannelMessagesRequest {

    public PostMessagesRequest(@NonNull String streamId, long from, long to, int limit) {
        super(RequestType.POST_MESSAGES);
        addParameter("streamId", streamId);
        addParameter("from", from);
        addParameter("to", to);
        addParameter("limit", limit);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "webcontroller/posts";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        List<Message> messages = new ArrayList<>();
        Map<String, StreamData> streams = new HashMap<>();
        // One container is created per response and handed to every conversion, so all messages of
        // the page share it.
        ContainerNullable<Integer> podId = ContainerNullable.createPodIdContainer();
        for (Object message : new MapParser(returns).getListValue("data")) {
            if (message instanceof Map) {
                Message converted = ServerMessageConverter.convert(new MapParser((Map) message).getOriginalMap(), podId);
                messages.add(converted);
                // Only the first message of each thread builds its StreamData, and later messages
                // of that thread reuse it. Messages without a thread id are still listed but add
                // no stream. For example, messages in threads A, A and B give two streams, keyed A
                // and B.
                if (converted.threadId != null && !streams.containsKey(converted.threadId)) {
                    streams.put(converted.threadId, streamDataForMessage(converted));
                }
            }
        }
        dataResponse.put("messages", messages);
        // This map can be empty while "messages" is not, when no message has a thread id.
        dataResponse.put("streams", streams);
        return dataResponse;
    }
}
