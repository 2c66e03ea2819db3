/*
 * Lists screen-sharing meeting sessions, filtered by the isStopped flag sent as a parameter.
 * processResponse walks the reply's "data" list and reduces each entry to a map of string values;
 * the maps are returned as a list under "activeSessions".
 */
package com.torrotra.android.core.api.request.rtc;

import androidx.annotation.NonNull;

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

public class MeetSessionRequestV1 extends DataRequest {

  public static final String IS_STOPPED = "isStopped";

  public MeetSessionRequestV1(boolean isStopped) {
    super(RequestType.MEET_SESSIONS_V1);

    // The flag is added as a boolean value, not as a string.
    addParameter(IS_STOPPED, isStopped);
  }

  @Override
  public @NonNull DataResponse processResponse(@NonNull Map<String, Object> respond,
      @NonNull Response rawResponse) {

    DataResponse dataResponse = super.processResponse(respond, rawResponse);

    MapParser mapParser = new MapParser(respond);

    ListParser listParser = mapParser.getListParser("data");

    List<Map<String, String>> streams = new ArrayList<>();

    for (int i = 0; i < listParser.size(); i++) {
      MapParser stream = listParser.getMapParser(i);

      // Every session map gets initiatorId and streamId, but isJoined only when the entry has a
      // non-null one; an entry with initiatorId "7" and streamId "s" and no isJoined yields just
      // those two keys.
      Map<String, String> streamInfo = new HashMap<>();
      streamInfo.put("initiatorId", stream.getStringValue("initiatorId"));
      streamInfo.put("streamId", stream.getStringValue("streamId"));

      String isJoined = stream.getStringValue("isJoined");
      if (isJoined != null) {
        streamInfo.put("isJoined", isJoined);
      }

      streams.add(streamInfo);
    }

    dataResponse.put("activeSessions", streams);

    return dataResponse;

  }

  @Override
  public @NonNull String getApiPath() {
    return "api/v1/settings/webrtc/screensharing/jitsi/sessions";
  }
}
