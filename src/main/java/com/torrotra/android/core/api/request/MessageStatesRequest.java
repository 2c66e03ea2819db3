/*
 * Fetches the per-user states of one message and maps each entry's status name onto a StatusByUser
 * value. It stores the resulting states through the DataServer singleton and returns them under
 * "states". The message and stream ids come from the constructor, not the response, so every state
 * is tagged with the ids that were asked for.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.MessageState;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.ListParser;
import com.torrotra.android.utils.MapParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads who received and read a message (GET messages/states): "data" is a list of {"status"
 * (UserRead, UserDelivered, UserSent, Imported), "userId", "prettyName", "timestamp"}, stored as
 * message states.
 */
public class MessageStatesRequest extends DataRequest {

    /**
     * Both ids are kept for processResponse, which stamps them on each state it builds.
     */
    @NonNull
    public final String messageId;
    @NonNull
    public final String streamId;

    public MessageStatesRequest(@NonNull String messageId, @NonNull String streamId) {
        super(RequestType.MESSAGE_STATES);
        addParameter("messageId", messageId);
        addParameter("streamId", streamId);
        this.messageId = messageId;
        this.streamId = streamId;
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "messages/states";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        List<MessageState> states = new ArrayList<>();
        ListParser list = new MapParser(returns).getListParser("data");
        for (MapParser state : list) {
            // A missing or unknown status falls back to UserSent. For example, "UserRead" matches
            // and replaces the default, while "Foo" leaves UserSent. Matching is by exact,
            // case-sensitive enum name.
            MessageState.StatusByUser status = MessageState.StatusByUser.UserSent;
            for (MessageState.StatusByUser value : MessageState.StatusByUser.values()) {
                if (value.name().equals(state.getStringValue("status"))) {
                    status = value;
                }
            }
            states.add(new MessageState(status, state.getStringValue("userId"), streamId, messageId,
                    state.getStringValue("prettyName"), state.getLongValue("timestamp")));
        }
        // States are written to the local store before the response is returned, so the store is
        // updated even if the caller never reads "states".
        DataServer.instance().insertMessageStates(states);
        dataResponse.put("states", states);
        return dataResponse;
    }
}
