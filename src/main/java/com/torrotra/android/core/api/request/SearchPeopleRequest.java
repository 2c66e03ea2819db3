/*
 * Builds a people search that adds the diffV2 flag to the base query parameter. Each map entry of
 * the response's "data" list is converted into a Contact and listed under "people".
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.converters.ServerUserInfoConverter;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.MapParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Searches users by name or email (GET search/people?q=&diffV2=): "data" is a list of users, put
 * under "people".
 */
public class SearchPeopleRequest extends SearchRequest {

    public SearchPeopleRequest(@NonNull String pattern, boolean diffV2) {
        super(pattern);
        addParameter("diffV2", diffV2);
    }

    @NonNull
    @Override
    public String getSearchType() {
        return "people";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        List<Contact> people = new ArrayList<>();
        for (Object user : new MapParser(returns).getListValue("data")) {
            if (user instanceof Map) {
                // The converter's second argument is passed as null. Non-map entries are skipped,
                // so "people" holds at most as many contacts as "data" has entries.
                people.add(ServerUserInfoConverter.convertUserInfoResponse(new MapParser((Map) user).getOriginalMap(), null));
            }
        }
        dataResponse.put("people", people);
        return dataResponse;
    }
}
