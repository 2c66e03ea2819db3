package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Sends read receipts for messages of a stream (POST messages/read). The ids are kept as the
 * "message_ids" property for the response handler.
 */
public class MessageStatusRequest extends DataRequest {

    public MessageStatusRequest(@NonNull Set<String> messageIds, @NonNull String streamId) {
        super(RequestType.MESSAGE_STATUS);
        addParameter("streamId", streamId);
        addParameter("messageIds", StringUtils.join(messageIds, ","));
        addAdditionalProperty("message_ids", messageIds);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "messages/read";
    }
}
