package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.converters.ServerMessageConverter;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.ContainerNullable;
import com.torrotra.android.utils.MapParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the posts of a user's post stream in a time range (GET
 * webcontroller/posts?streamId=&from=&to=&limit=): "data" is a list of messages, put under
 * "messages".
 */
public class PostMessagesRequest extends DataRequest {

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
        ContainerNullable<Integer> podId = ContainerNullable.createPodIdContainer();
        for (Object message : new MapParser(returns).getListValue("data")) {
            if (message instanceof Map) {
                messages.add(ServerMessageConverter.convert(new MapParser((Map) message).getOriginalMap(), podId));
            }
        }
        dataResponse.put("messages", messages);
        return dataResponse;
    }
}
