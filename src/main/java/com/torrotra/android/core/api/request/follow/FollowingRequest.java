/*
 * Builds a following query for one user and converts each returned user into a Contact. The
 * contacts are saved to the shared DataServer store and recorded as followed by that user before
 * the list is handed back, together with the user id.
 */
package com.torrotra.android.core.api.request.follow;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converters.ServerUserInfoConverter;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.MapParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The users a user follows (GET following?userId=): "data" is a list of users, stored and put
 * under "contacts"; "ARG_USER_ID" names the user.
 */
public class FollowingRequest extends DataRequest {

    /**
     * Kept so that the response handling can tag both the stored relation and the result with the
     * user the list belongs to.
     */
    @NonNull
    public final String userId;

    public FollowingRequest(@NonNull String userId) {
        super(RequestType.FOLLOWING);
        addParameter("userId", userId);
        this.userId = userId;
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "following";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        List<Contact> contacts = new ArrayList<>();
        for (Object user : new MapParser(returns).getListValue("data")) {
            if (user instanceof Map) {
                // The second argument is null for every user in this list.
                contacts.add(ServerUserInfoConverter.convertUserInfoResponse(new MapParser((Map) user).getOriginalMap(), null));
            }
        }
        // The contacts are saved before they are linked to userId as the users it follows, and the
        // same false flag is passed as in the followers list.
        DataServer.instance().updateContacts(contacts, false);
        DataServer.instance().setContactsFollowedByUser(contacts, userId);
        dataResponse.put("contacts", contacts);
        // Lets the handler match the list to the user it was asked for.
        dataResponse.put("ARG_USER_ID", userId);
        return dataResponse;
    }
}
