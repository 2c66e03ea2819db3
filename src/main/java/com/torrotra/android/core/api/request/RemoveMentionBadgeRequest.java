/*
 * Builds a read-receipt request that clears badge counts, either mention badges for a list of
 * messages or the badge for a single thread. The two public constructors chain to the no-argument
 * one for the request type. Each then sets "type" to name the kind of clear and "content" to a
 * JSON list of id maps.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.torrotra.android.core.api.converters.JsonConverter;
import com.torrotra.android.core.api.coreObjects.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoveMentionBadgeRequest  extends DataRequest {
    public static final String REMOVE_MENTION_BADGE_COUNT =  "REMOVE_MENTION_BADGE_COUNT";
    public static final String REMOVE_BADGE_COUNT = "REMOVE_BADGE_COUNT";


    public RemoveMentionBadgeRequest(List<Message> messages) {
        this();
        // Each message becomes one map holding its threadId as "streamId" and its messageId, kept
        // in input order.
        List<Map<String, Object>> messageSerialseList = new ArrayList<Map<String, Object>>(messages.size());
        for (Message message : messages) {
            Map<String, Object> messageMap = new HashMap<String, Object>();
            messageMap.put("streamId", message.threadId);
            messageMap.put("messageId", message.messageId);
            messageSerialseList.add(messageMap);
        }
        String messagePayload = JsonConverter.convertMapToJson(messageSerialseList);
        addParameter("type", REMOVE_MENTION_BADGE_COUNT);
        addParameter("content", messagePayload);
    }

    public RemoveMentionBadgeRequest(String nid) {
        this();
        // Wrapped in a one-element list so "content" has the same list shape as the message form,
        // keyed by "threadId" instead.
        Map<String, String> baseIdMap = ImmutableMap.of("threadId", nid);
        List<Map<String, String>> entityListMap = ImmutableList.of(baseIdMap);
        String messagePayload = JsonConverter.convertMapToJson(entityListMap);
        addParameter("type", REMOVE_BADGE_COUNT);
        addParameter("content", messagePayload);
    }

    /**
     * Sets only the request type and adds no "type" or "content" parameters.
     */
    public RemoveMentionBadgeRequest() {
        super(RequestType.MENTION_BADGE_REMOVE);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "send_read_receipt";
    }
}
