package com.torrotra.android.core.api.converters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDeliveryStatus;
import com.torrotra.android.core.api.coreObjects.MessageResponseStatus;
import com.torrotra.android.utils.MapParser;
import com.torrotra.android.utils.MessageDeliveryUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads delivery statuses of sent messages: {"messageId", "objectHash", "status" (a
 * {@link Message.State} value), "ingestionDate", "responseStatusCode", "responsePayload"}. The
 * payload of a refused message is JSON with the "statusCode" the send was refused with.
 */
public final class ServerMessageDeliveryStatusConverter {

    private ServerMessageDeliveryStatusConverter() {
    }

    @NonNull
    public static MessageDeliveryStatus createDeliveryStatus(@NonNull MapParser parser) {
        return new MessageDeliveryStatus(parser.getStringValue("messageId"), parser.getStringValue("objectHash"),
                Message.State.fromString(parser.getStringValue("status")), parser.getLongValue("ingestionDate"),
                parser.getIntValue("responseStatusCode"), parser.getStringValue("responsePayload"));
    }

    @NonNull
    public static List<MessageDeliveryStatus> convertFromJSON(@Nullable List<Map<String, Object>> list) {
        List<MessageDeliveryStatus> result = new ArrayList<>();
        if (list != null) {
            for (Map<String, Object> map : list) {
                result.add(createDeliveryStatus(new MapParser(map)));
            }
        }
        return result;
    }

    /**
     * Why a message was refused, from its delivery payload; ERROR when the payload says nothing.
     */
    @NonNull
    public static MessageResponseStatus getMessageStatus(@Nullable String responsePayload) {
        if (responsePayload == null) {
            return MessageResponseStatus.ERROR;
        }
        try {
            MapParser parser = new MapParser(JsonConverter.convertJsonToMap(responsePayload));
            return MessageDeliveryUtil.processErrorResponse(parser.getIntValue("statusCode"), parser);
        } catch (RuntimeException e) {
            return MessageResponseStatus.ERROR;
        }
    }
}
