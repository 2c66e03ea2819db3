package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
 * Loads a page of a stream's messages (GET webcontroller/messages?streamId=&direction=&since=
 * &until=&limit=): up to limit messages older (or newer) than since, the newest page when since is
 * absent, and not past until when given. "data" is a list of messages, put under "messages", with
 * the stream id under "thread_id".
 */
public class MessageRequest extends DataRequest {

    public enum Direction {
        Older,
        Newer
    }

    @NonNull
    public final String streamId;

    public MessageRequest(@NonNull String streamId, @Nullable Long since, int limit) {
        this(streamId, since, Direction.Older, limit);
    }

    public MessageRequest(@NonNull String streamId, @Nullable Long since, @NonNull Direction direction, int limit) {
        super(RequestType.MESSAGE);
        this.streamId = streamId;
        addParameter("streamId", streamId);
        addParameter("direction", direction.name().toUpperCase());
        if (since != null) {
            addParameter("since", since);
        }
        addParameter("limit", limit);
    }

    /**
     * The messages newer than since and not newer than until.
     */
    public MessageRequest(@NonNull String streamId, @Nullable Long since, long until, int limit) {
        this(streamId, since, Direction.Newer, limit);
        addParameter("until", until);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "webcontroller/messages";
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
        // The page's handlers (MessagesResponseAction, ServerMessagesSubscriber) read the stream from it.
        dataResponse.put("thread_id", streamId);
        return dataResponse;
    }
}
