/*
 * Fetches contact information for a set of user ids and returns the contacts under CONTACTS
 * without storing them. The ids are joined into one comma-separated parameter, and each entry of
 * the response's "data" list is converted into a contact.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.google.common.base.Joiner;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.torrotra.android.core.api.converters.ServerUserInfoConverter;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.MapParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Get the list contacts information for a set of userIds without caching the response.
 * 
 */
public class UserInfoNoCacheRequest extends DataRequest {
  public static final String CONTACTS = "contacts";

  public UserInfoNoCacheRequest(@NonNull List<String> userIds) {
    super(RequestType.USER_INFO);

    Joiner joiner = Joiner.on(",");
    Objects.requireNonNull(userIds);
    // Null ids are dropped before joining: ["a", null, "b"] becomes "a,b", and a list holding only
    // nulls gives an empty string.
    String ids = joiner.join(Collections2.filter(userIds, Predicates.notNull())
);

    addParameter("action", "usercurrent");
    addParameter("userids", ids);
    addParameter("includeFollowing", true);
  }

  public UserInfoNoCacheRequest(@NonNull String userId) {
    // A null userId becomes a one-element list holding null, which the filter then drops.
    this(Collections.singletonList(userId));
  }

  @NonNull
  @Override
  public DataResponse processResponse(@NonNull Map<String, Object> response,
      @NonNull Response resp) {
    DataResponse dataResponse = super.processResponse(response, resp);
    MapParser parser = new MapParser(response);
    List<Contact> contacts = new ArrayList<>();
    // Contacts keep the order of the entries in the "data" list.
    for (Object contactMap : parser.getListValue("data")) {
      contacts.add(ServerUserInfoConverter.convertUserInfoResponse((Map<String, Object>) contactMap,
          null));
    }
    dataResponse.put(CONTACTS, contacts);

    return dataResponse;
  }

  @NonNull
  @Override
  public String getApiPath() {
    return "maestro/UserInfo";
  }
}
