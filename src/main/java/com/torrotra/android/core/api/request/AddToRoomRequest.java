/*
 * Builds a request that adds contacts to a room. The contacts' user ids are joined into one
 * comma-separated parameter next to the stream id, sent as threadId. The response's values are
 * then put into the result by the base helper.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Adds users to a room (POST room/addMembers, threadId and comma-separated userIds).
 */
public class AddToRoomRequest extends DataRequest {

    public AddToRoomRequest(@NonNull List<Contact> contacts, @NonNull String streamId) {
        super(RequestType.ADD_TO_ROOM);
        // Ids keep the list's order and duplicates are not removed. For example, contacts with ids
        // "a" and "b" give "a,b", and an empty list gives an empty userIds string.
        List<String> userIds = new ArrayList<>();
        for (Contact contact : contacts) {
            userIds.add(contact.getUserId());
        }
        addParameter("threadId", streamId);
        addParameter("userIds", StringUtils.join(userIds, ","));
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "room/addMembers";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        putResponseValues(dataResponse, returns);
        return dataResponse;
    }
}
