/*
 * Creates or opens an IM session with one or more users and stores the resulting stream locally.
 * The user ids are joined with commas into the URL path, and any per-user encrypted keys are sent
 * as a JSON list parameter. On success the server's result becomes StreamData, and a thread
 * already stored with the same id replaces the converted stream. The stream data is then inserted
 * through DataServer and returned under STREAM_DATA.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converters.JsonConverter;
import com.torrotra.android.core.api.converters.ServerStreamConverter;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class CreateIMRequest extends DataRequest {

    public static final String STREAM_DATA = "streamData";

    public static final String USER_ID = "userId";

    @NonNull
    public final String joinedUserIds;

    public final String singleUserId;

    public CreateIMRequest(@NonNull List<String> userIds,
                           @Nullable Map<String, String> pakEncryptedKeys) {
        super(RequestType.CREATE_MIM);
        joinedUserIds = StringUtils.join(userIds, ",");
        // Only a one-user session keeps the id for the converter; with two or more ids it is null.
        // An empty list gives a path ending in "session/".
        singleUserId = userIds.size() == 1 ? userIds.get(0) : null;

        if (null != pakEncryptedKeys) {
            List<Map<String, String>> encryptionKeys = new ArrayList<>();

            for (Map.Entry<String, String> entry : pakEncryptedKeys.entrySet()) {
                // Each entry becomes a map with userId and encryptionKey. Guava's ImmutableMap.of
                // rejects nulls, so a null key or value in the input throws here.
                Map<String, String> tokens = ImmutableMap.of(
                        USER_ID, entry.getKey(),
                        "encryptionKey", entry.getValue());
                encryptionKeys.add(tokens);
            }

            addParameter("encryptionKeys", JsonConverter.convertMapToJson(encryptionKeys));
        }
    }

    @NonNull
    @Override
    public String getApiPath() {
        return String.format("api/v3/im/session/%s", joinedUserIds);
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns,
                                        @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);

        Map<String, Object> result = (Map<String, Object>) returns.get("result");
        StreamData streamData = ServerStreamConverter.convertFromCreateIMResponse(result,
                singleUserId);

        ConversationThread conversationThread =
                DataServer.instance().getStreamById(streamData.stream.threadId);
        if (conversationThread != null) {
            streamData.stream = conversationThread;
        }
        DataServer.instance().insertStreams(ImmutableList.of(streamData));

        dataResponse.put(STREAM_DATA, streamData);

        return dataResponse;
    }
}
