/*
 * Lists a user's conferences on a conference service, optionally narrowed to one conference id.
 * The constructors send the user id and the optional conference id as parameters, the session
 * token as the Authorization header and the service URL as the "csurl" additional property.
 * processResponse turns each entry of the reply's "conferences" list into a map, and the maps are
 * returned as a list under MEET_SESSIONS.
 */
package com.torrotra.android.core.api.request.rtc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.ListParser;
import com.torrotra.android.utils.MapParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetSessionsRequest extends DataRequest {

  public static final String MEET_SESSIONS = "meet_sessions";

  public MeetSessionsRequest(@NonNull String csUrl, @NonNull String userId,
      @NonNull String sessionToken) {
    // The three-argument form passes a null conference id, so no conferenceId parameter is added.
    this(csUrl, userId, sessionToken, null);
  }

  public MeetSessionsRequest(@NonNull String csUrl, @NonNull String userId,
      @NonNull String sessionToken, @Nullable String conferenceId) {
    super(RequestType.MEET_SESSIONS);

    addParameter("userId", userId);
    setHeader("Authorization", sessionToken);

    if (conferenceId != null) {
      addParameter("conferenceId", conferenceId);
    }

    addAdditionalProperty("csurl", csUrl);
  }

  @Override
  public @NonNull DataResponse processResponse(@NonNull Map<String, Object> respond,
      @NonNull Response rawResponse) {

    DataResponse dataResponse = super.processResponse(respond, rawResponse);

    MapParser mapParser = new MapParser(respond);

    ListParser listParser = mapParser.getListParser("conferences");

    List<Map<String, Object>> streams = new ArrayList<>();

    for (int i = 0; i < listParser.size(); i++) {
      MapParser stream = listParser.getMapParser(i);

      // Values are Objects because joinedUsers is a list; each map holds initiator, conferenceId
      // and joinedUsers as read, plus isJoined only when the entry has a non-null one.
      Map<String, Object> streamInfo = new HashMap<>();
      streamInfo.put("initiator", stream.getStringValue("initiator"));
      streamInfo.put("conferenceId", stream.getStringValue("conferenceId"));
      streamInfo.put("joinedUsers", stream.getListValue("joinedUsers"));

      String isJoined = stream.getStringValue("isJoined");
      if (isJoined != null) {
        streamInfo.put("isJoined", isJoined);
      }

      streams.add(streamInfo);
    }

    dataResponse.put(MEET_SESSIONS, streams);

    return dataResponse;
  }

  @Override
  public @NonNull String getApiPath() {
    return "rtc/v1/conferences";
  }
}
