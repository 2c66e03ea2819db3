/*
 * Asks the room service to set or clear one participant's owner flag in a stream, then stores the
 * updated member locally. The constructor sends the user and thread ids plus a JSON room config;
 * processResponse converts the returned "result" map into one Contact, updates the contact store
 * with it and links it to the thread id that the contact reports.
 */
package com.torrotra.android.core.api.request.room;

import androidx.annotation.NonNull;

import com.google.common.collect.ImmutableList;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converters.ChangeOwnerResponseConverter;
import com.torrotra.android.core.api.converters.JsonConverter;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.HashMap;
import java.util.Map;

public class ChangeOwnerRequest extends DataRequest {

  public ChangeOwnerRequest(@NonNull String streamId, @NonNull String participantId,
      boolean isOwner) {
    super(RequestType.CHANGE_OWNER);

    // For participant "42" with isOwner true, the config JSON holds userId "42" and owner true, in
    // whatever key order the HashMap gives; the id is also sent separately as "userid".
    HashMap<String, Object> parameters = new HashMap<String, Object>();
    parameters.put("userId", participantId);
    parameters.put("owner", isOwner);

    String configuration = JsonConverter.convertMapToJson(parameters);

    addParameter("userid", participantId);
    addParameter("threadid", streamId);
    addParameter("action", "updateuser");
    addParameter("userroomconfig", configuration);
  }

  @Override
  public @NonNull DataResponse processResponse(@NonNull Map<String, Object> respond,
      @NonNull Response rawResponse) {
    DataResponse dataResponse = super.processResponse(respond, rawResponse);

    Map<String, Object> result = (Map<String, Object>) respond.get("result");

    Contact contact = ChangeOwnerResponseConverter.convertFromJSON(result);

    ImmutableList<Contact> contacts = ImmutableList.of(contact);

    DataServer.instance().updateContacts(contacts, false);

    // The link uses the thread id from the converted contact, not the streamId given to the
    // constructor, and reuses the same one-element list passed to updateContacts.
    DataServer.instance().addStreamContactLink(contact.getThreadId(), contacts);
    return dataResponse;
  }

  @Override
  public @NonNull String getApiPath() {
    return "maestro/RoomManager";
  }
}
