/*
 * Sends a channel definition to the server to create it and stores the channel that comes back.
 * The constructor turns the channel into a map with createMapFromChannel and sends it as a JSON
 * string parameter along with EF v3 parameters. processResponse converts the reply into a Channel,
 * inserts it for the user id given at construction and returns it under CHANNEL. On an EF v3 error
 * status the decrypted payload becomes the error message, and getEFViolationPayload gives the same
 * channel map as JSON.
 */
package com.torrotra.android.core.api.request.channel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converters.EFResponsePayloadConverter;
import com.torrotra.android.core.api.converters.JsonConverter;
import com.torrotra.android.core.api.converters.ServerChannelConverter;
import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.core.api.coreObjects.ChannelRule;
import com.torrotra.android.core.api.coreObjects.ChannelRuleGroup;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.EFUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CreateChannelRequest extends DataRequest {
    public static final String CHANNEL    = "channel";
    public static final String EF_ERROR   = "EF_ERROR";
    public static final String ERROR_MESSAGE = "ERROR_MESSAGE";
    /**
     * Set only by the channel constructor and may be null; it is passed unchanged to
     * insertChannelForUser.
     */
    public String mUserId;

    /**
     * Sets no parameters and leaves mUserId null, so the caller must supply whatever the request
     * needs.
     */
    public CreateChannelRequest(@NonNull RequestType requestType) {
        super(requestType);
    }

    public CreateChannelRequest(@NonNull Channel channel, @Nullable String userId, boolean v3) {
        super(RequestType.CREATE_CHANNEL);
        mUserId = userId;

        Map<String, Object> map = createMapFromChannel(channel);
        addParameter(CHANNEL, new JSONObject(map).toString());

        // add EF v3 params
        EFUtil.addEFV3Params(getParameters(), v3);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "maestro/channels";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> response,
                                        @NonNull Response networkResponse) {
        DataResponse dataResponse = super.processResponse(response, networkResponse);

        // The channel is inserted into local storage before it is added to the response.
        Channel channel = ServerChannelConverter.convertFromJSON(response);
        DataServer server = DataServer.instance();
        server.insertChannelForUser(channel, mUserId);

        // add received channel object
        dataResponse.put(CHANNEL, channel);

        return dataResponse;
    }

    @Override
    @NonNull
    public DataResponse processErrorResponse(@Nullable Map<String, Object> response,
                                             @Nullable Response networkResponse) {
        DataResponse dataResponse = super.processErrorResponse(response, networkResponse);
        // Only EF v3 errors that carry a body get EF_ERROR and the decrypted message; other errors
        // return the base response unchanged.
        if (response != null && dataResponse.getStatusCode() == DataResponse.ERROR_CODE_EF_V3) {
            String decryptedPayload = EFResponsePayloadConverter.getDecryptedPayload(response);
            dataResponse.put(EF_ERROR, true);
            dataResponse.put(ERROR_MESSAGE, decryptedPayload);
        }

        return dataResponse;
    }

    @NonNull
    public static Map<String, Object> createMapFromChannel(@NonNull Channel channel) {
        Map<String, Object>  map = new HashMap<>();
        map.put("userId", channel.getCreatorId());
        map.put("name", channel.getName());
        map.put("filterType", "CHANNEL");

        // for rule group
        ChannelRuleGroup ruleGroup = channel.getRuleGroup();
        Map<String, Object> ruleGroupMap = new HashMap<>();
        // Stays empty if the operator matches neither ANY nor ALL.
        String operator = "";
        switch (ruleGroup.getChannelOperator()) {
            case ANY:
                operator = "ANY";
                break;
            case ALL:
                operator = "ALL";
                break;
        }
        ruleGroupMap.put("operator", operator);
        ruleGroupMap.put("type", "GROUP");

        // rules
        List<Map<String, String>> rules = new ArrayList<>();
        for (ChannelRule rule : ruleGroup.getAllRules()) {
            // Connectors other than LC and TW are sent as an empty string, and unmatched
            // definition types below likewise.
            String connectorType = "";
            switch (rule.getConnector()) {
                case LC:
                    connectorType = "lc";
                    break;
                case TW:
                    connectorType = "tw";
                    break;
            }

            String definitionType = "";
            switch (rule.getDefinitionType()) {
                case KEYWORD:
                    definitionType = "KEYWORD";
                    break;
                case USER_FOLLOW:
                    definitionType = "USER_FOLLOW";
                    break;
            }

            Map<String, String> m = new HashMap<>();
            m.put("type", "DEFINITION");
            m.put("text", rule.getText());
            m.put("id", rule.getIdentifier());
            m.put("connectorId", connectorType);
            m.put("definitionType", definitionType);

            rules.add(m);
        }

        ruleGroupMap.put("rules", rules);
        map.put("ruleGroup", ruleGroupMap);

        // The flag is sent as the string "true" or "false", not as a JSON boolean.
        String searchable = channel.isSearchable() ? "true" : "false";
        map.put("searchable", searchable);

        String channelId = channel.getChannelId();
        // _id is included only for a channel that already has an id, so a new channel omits it.
        if (channelId != null) {
            map.put("_id", channelId);
        }

        return map;
    }

    @NonNull
    public static String getEFViolationPayload(@NonNull Channel channel) {
        Map<String, Object> channelMap = createMapFromChannel(channel);
        return JsonConverter.convertMapToJson(channelMap);
    }
}
