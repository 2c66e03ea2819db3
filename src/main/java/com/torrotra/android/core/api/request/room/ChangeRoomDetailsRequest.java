/*
 * Sends a room's edited details taken from a ConversationThread and can add expression filter
 * parameters to them. On failure, the response is marked as a filter refusal only when its status
 * code equals DataResponse.ERROR_CODE_EF_V3. getEFViolationPayload builds JSON from the same name
 * and description values that are sent as "name" and "description".
 */
package com.torrotra.android.core.api.request.room;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.converters.EFResponsePayloadConverter;
import com.torrotra.android.core.api.converters.JsonConverter;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.EFUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes a room's name, description and options (POST room/update). With the expression filter
 * on, a refusal (451) carries the policy result, put as "EF_ERROR" and "ERROR_MESSAGE".
 */
public class ChangeRoomDetailsRequest extends DataRequest {

    public ChangeRoomDetailsRequest(@NonNull ConversationThread details, boolean efEnabled) {
        super(RequestType.CHANGE_ROOM_DETAILS);
        addParameter("threadId", details.threadId);
        addParameter("name", details.title);
        addParameter("description", details.roomDescription);
        addParameter("discoverable", details.discoverable);
        addParameter("memberAddUserEnabled", details.memberAddUserEnabled);
        // The filter parameters go into the same map that received the five room fields, reached
        // through getParameters(). With efEnabled false, none of them are added.
        if (efEnabled) {
            EFUtil.addEFV3Params(getParameters(), true);
        }
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "room/update";
    }

    @NonNull
    @Override
    public DataResponse processErrorResponse(@Nullable Map<String, Object> returns, @Nullable Response response) {
        DataResponse dataResponse = super.processErrorResponse(returns, response);
        // Both checks are needed. The payload is read from returns, which is @Nullable for a
        // failed call, and only the filter status code carries a policy result. Any other failure
        // gets back the parent's response with nothing added here.
        if (returns != null && dataResponse.getStatusCode() == DataResponse.ERROR_CODE_EF_V3) {
            dataResponse.put("EF_ERROR", true);
            // The stored message is the payload after
            // EFResponsePayloadConverter.getDecryptedPayload has processed it, not the raw reply.
            dataResponse.put("ERROR_MESSAGE", EFResponsePayloadConverter.getDecryptedPayload(returns));
        }
        return dataResponse;
    }

    /**
     * The room fields an expression filter checks, as JSON.
     */
    @NonNull
    public static String getEFViolationPayload(@NonNull ConversationThread details) {
        // A HashMap gives no fixed key order in the JSON. A null title or description is put into
        // the map as null.
        Map<String, Object> map = new HashMap<>();
        map.put("name", details.title);
        map.put("description", details.roomDescription);
        return JsonConverter.convertMapToJson(map);
    }
}
