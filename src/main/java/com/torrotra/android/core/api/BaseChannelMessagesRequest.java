package com.torrotra.android.core.api;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;

/**
 * A request for the messages of a channel (signal or feed), which come from many streams.
 */
public abstract class BaseChannelMessagesRequest extends DataRequest {

    /** Most messages asked for in one page. */
    public static final int MAX_LIMIT = 100;

    public BaseChannelMessagesRequest(@NonNull RequestType requestType) {
        super(requestType);
    }

    /**
     * The page size to ask for: the requested size, kept between 1 and {@link #MAX_LIMIT}.
     */
    public int getLimit(int limit) {
        return Math.max(1, Math.min(limit, MAX_LIMIT));
    }

    /**
     * The stream of a message: the stored one when known, else one made from the message.
     */
    @NonNull
    public StreamData streamDataForMessage(@NonNull Message message) {
        ConversationThread stored = message.threadId != null ? DataServer.instance().getStreamById(message.threadId) : null;
        if (stored != null) {
            return new StreamData(stored);
        }
        StreamData streamData = new StreamData();
        streamData.stream.threadId = message.threadId;
        streamData.stream.type = message.threadType != null ? message.threadType : ConversationThread.ThreadType.ThreadNone;
        return streamData;
    }
}
