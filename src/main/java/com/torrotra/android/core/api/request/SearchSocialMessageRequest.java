package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.core.api.converters.JsonConverter;
import com.torrotra.android.core.api.converters.ServerMessageConverter;
import com.torrotra.android.core.api.converters.ServerUserInfoConverter;
import com.torrotra.android.core.api.coreObjects.MessageMatch;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.formatting.Range;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.ContainerNullable;
import com.torrotra.android.utils.MapParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Searches encrypted messages (GET search/{type}?q=&offset=&limit=): the text is sent only as the
 * tokens of its words for each content key ("q" is their JSON list). "data" is a list of
 * {"message", "user", "chatRoomName"}, put under "MESSAGE_MATCHES".
 */
public class SearchSocialMessageRequest extends SearchRequest {

    @NonNull
    public final String searchText;

    public SearchSocialMessageRequest(@NonNull String searchText, @NonNull List<ContentKey> contentKeys, @NonNull Range range) {
        super("");
        this.searchText = searchText;
        addParameter("q", generateEQueryFromSearchText(searchText, contentKeys));
        addParameter("offset", range.getStart());
        addParameter("limit", range.getLength());
        addParameters(additionalParameters());
    }

    /**
     * More parameters of a kind of search.
     */
    @NonNull
    public Map<Object, Object> additionalParameters() {
        return Collections.emptyMap();
    }

    @NonNull
    @Override
    public String getSearchType() {
        return "messages";
    }

    /**
     * The tokens of the search text for each (unwrapped) content key with the public room content
     * key of its rotation, as a message's tokens are made; a JSON list, "" without tokens.
     */
    public String generateEQueryFromSearchText(String searchText, @NonNull List<ContentKey> allContentKeys) {
        List<String> tokens = new ArrayList<>();
        for (ContentKey contentKey : allContentKeys) {
            for (ContentKey publicKey : DataServer.instance().getAllPublicRoomContentKeys()) {
                if (publicKey.rotationId == contentKey.rotationId) {
                    String encryptionKey = CryptoHelper.encryptionKeyByContentKey(publicKey.wrappedContentKey);
                    tokens.addAll(CryptoHelper.tokenize(searchText, contentKey.wrappedContentKey, encryptionKey, contentKey.rotationId));
                }
            }
        }
        return tokens.isEmpty() ? "" : JsonConverter.convertMapToJson(tokens);
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        List<MessageMatch> matches = new ArrayList<>();
        ContainerNullable<Integer> podId = ContainerNullable.createPodIdContainer();
        for (MapParser match : new MapParser(returns).getListParser("data")) {
            MessageMatch messageMatch = new MessageMatch();
            messageMatch.message = ServerMessageConverter.convert(match.getMapParserValue("message").getOriginalMap(), podId);
            Map<String, Object> user = match.getMapValue("user");
            messageMatch.contact = user != null ? ServerUserInfoConverter.convertUserInfoResponse(user, null) : messageMatch.message.from;
            messageMatch.chatRoomName = match.getStringValue("chatRoomName");
            matches.add(messageMatch);
        }
        dataResponse.put("MESSAGE_MATCHES", matches);
        return dataResponse;
    }
}
