package com.torrotra.android.core.api.request;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

/**
 * Represents a request to mute or unmute stream.
 *
 * {@link DataServer}
 */
public class MuteStreamRequest extends DataRequest {

    public static final String MUTE_STREAM_KEY = "muteStream";
    public String threadId;

    /**
     * Constructor creates a new request to mute stream for given {@code threadId}
     *
     * @param conversationThread The stream to mute or unmute.
     */
    public MuteStreamRequest(@NonNull ConversationThread conversationThread, boolean muteStream) {
        super(RequestType.MUTE_STREAM);

        // Every thread type other than IM is sent as CHATROOM.
        String streamType = conversationThread.type == ConversationThread.ThreadType.ConversationThreadIm ? "IM" : "CHATROOM";

        addParameter("type", streamType);
        addParameter(MUTE_STREAM_KEY, Boolean.toString(muteStream));
        this.threadId = conversationThread.threadId;
    }

    @NonNull
    @Override
    public String getApiPath() {
        StringBuilder endpoint = new StringBuilder("api/v1/settings/me/stream/");
        // The thread ID is Base64-encoded with NO_WRAP so the path holds no line break. threadId
        // must be non-null.
        endpoint.append(Base64.encodeToString(threadId.getBytes(), Base64.NO_WRAP));

        return endpoint.toString();
    }

    /**
     * {@inheritDoc}
     *
     * Returned {@link DataResponse} contains the boolean value for MUTE_STREAM_KEY as received from server.
     *
     * @see {@link DataRequest#processResponse(Map, Response)}
     */
    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> response,
                                        @NonNull Response responseMetadata) {
        DataResponse result = super.processResponse(response, responseMetadata);

        // The stored and returned value is the one echoed by the server, not the one requested. If
        // muteStream is missing, unboxing it throws a NullPointerException.
        boolean muteStream = (Boolean)response.get(MUTE_STREAM_KEY);
        DataServer.instance().updateMuteSetting(threadId, muteStream);

        result.put(MUTE_STREAM_KEY, muteStream);

        return result;
    }
}
