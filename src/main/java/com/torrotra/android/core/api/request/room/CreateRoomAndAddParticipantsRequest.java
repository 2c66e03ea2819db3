/*
 * Creates a room together with its first members in one call and records the new stream locally.
 * The constructor copies the map from buildRoomParams into request parameters and remembers the
 * expected member count; getEFViolationPayload uses the same builder to produce a JSON body from
 * saved StreamData. On success processResponse turns the reply into StreamData, marks it visible,
 * sets its member count and inserts it into the data store; on error processErrorResponse adds
 * either the decrypted EF payload or the server's message.
 */
package com.torrotra.android.core.api.request.room;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converters.EFResponsePayloadConverter;
import com.torrotra.android.core.api.converters.JsonConverter;
import com.torrotra.android.core.api.converters.ServerStreamConverter;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.EFUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class CreateRoomAndAddParticipantsRequest extends DataRequest {

  public static final String STREAM_DATA = "STREAM_DATA";
  public static final String ERROR_MESSAGE = "ERROR_MESSAGE";
  public static final String EF_ERROR = "EF_ERROR";

  /**
   * Set in the constructor and copied into the new stream in processResponse, so the stored count
   * is the local list size plus one rather than a value read from the reply.
   */
  public int memberCount;

  public CreateRoomAndAddParticipantsRequest(@NonNull ConversationThread room,
      @NonNull List<Contact> members, boolean usePostParams) {
    super(RequestType.CREATE_ROOM_AND_ADD_MEMBERS);

    // The cast holds because buildRoomParams returns the HashMap it builds; each top-level entry,
    // including any that EFUtil adds, becomes a request parameter.
    HashMap<String, Object> parameters = (HashMap<String, Object>) buildRoomParams(room, members, usePostParams);

    for (Map.Entry<String, Object> entry : parameters.entrySet()) {
      addParameter(entry.getKey(), entry.getValue());
    }

    // members plus the room creator
    memberCount = members.size() + 1;
  }


  @NonNull
  public static Map buildRoomParams(@NonNull ConversationThread room,
                                    @NonNull List<Contact> members,
                                    boolean usePostParams) {

    Map<String, Object> stream = new HashMap<>();

    // A null title becomes the empty string, and a null or empty description falls back to the
    // title, so a room titled "Team" with no description is sent with description "Team".
    String title = StringUtils.defaultString(room.title);
    stream.put("name", title);
    stream.put("description", StringUtils.defaultIfEmpty(room.roomDescription, title));
    stream.put("shareHistoryEnabled", room.shareHistoryEnabled);
    stream.put("discoverable", room.discoverable);
    stream.put("type", "ROOM");
    stream.put("crossPod", room.crossPod);
    stream.put("publicRoom", room.publicRoom);
    stream.put("readOnly", room.readOnly);
    stream.put("copyDisabled", room.copyDisabled);
    stream.put("memberAddUserEnabled", room.memberAddUserEnabled);

    List<Long> memberIds = new ArrayList<>();
    // Only the given members' ids go into "members", kept in list order.
    for (Contact member : members) {
      memberIds.add(Long.valueOf(member.getUserId()));
    }

    Map<String, Object> params = new HashMap<>();
    params.put("stream", stream);
    params.put("members", memberIds);

    EFUtil.addEFV3Params(params, usePostParams);
    return params;
  }

  @NonNull
  public static String getEFViolationPayload(@NonNull StreamData streamData) {
    // Rebuilds the request body from the saved stream and its contacts, with usePostParams fixed
    // to false.
    return JsonConverter.convertMapToJson(buildRoomParams(streamData.stream,
        streamData.getContacts(), false));
  }

  @NonNull
  @Override
  public DataResponse processErrorResponse(@Nullable Map<String, Object> respond,
      @Nullable Response rawResponse) {
    DataResponse dataResponse = super.processErrorResponse(respond, rawResponse);

    if (respond != null) {
      // An EF v3 status takes precedence: the response gets EF_ERROR true and the decrypted
      // payload under ERROR_MESSAGE; otherwise a server "message", if present, is used; with a
      // null map nothing is added.
      if (dataResponse.getStatusCode() == DataResponse.ERROR_CODE_EF_V3) {
        String decryptedPayload = EFResponsePayloadConverter.getDecryptedPayload(respond);
        dataResponse.put(EF_ERROR, Boolean.TRUE);
        dataResponse.put(ERROR_MESSAGE, decryptedPayload);
      } else if (respond.containsKey("message")) {
        dataResponse.put(ERROR_MESSAGE, respond.get("message"));
      }
    }

    return dataResponse;
  }

  @NonNull
  @Override
  public DataResponse processResponse(@NonNull Map<String, Object> respond,
      @NonNull Response rawResponse) {
    DataResponse dataResponse = super.processResponse(respond, rawResponse);

    StreamData newStream = ServerStreamConverter.convertFromJSONRoomAndMembers(respond);
    // The converted stream is forced visible before it is stored and returned under STREAM_DATA.
    newStream.hidden = false;
    newStream.stream.memberCount = memberCount;

    dataResponse.put(STREAM_DATA, newStream);

    DataServer.instance().insertStreams(ImmutableList.of(newStream));

    return dataResponse;
  }

  @Override
  public @NonNull String getApiPath() {
    return "maestro/api/v1/streams?trace";
  }
}
