/*
 * Same user info fetch as the non-caching request, but once the parent has parsed the contacts
 * they are also written to the DataServer store.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.List;
import java.util.Map;

/**
 * Get the list contacts information for a set of userIds and cache the response.
 * 
 */
public class UserInfoRequest extends UserInfoNoCacheRequest {
  public UserInfoRequest(@NonNull List<String> userIds) {
    super(userIds);
  }

  public UserInfoRequest(@NonNull String userId) {
    super(userId);
  }

  @NonNull
  @Override
  public DataResponse processResponse(@NonNull Map<String, Object> response,
      @NonNull Response resp) {
    DataResponse dataResponse = super.processResponse(response, resp);
    // Relies on the parent having put the parsed list under CONTACTS; the same list is both stored
    // and returned.
    List<Contact> contacts = (List<Contact>) dataResponse.get(CONTACTS);
    DataServer.instance().updateContacts(contacts, true);

    return dataResponse;
  }
}
