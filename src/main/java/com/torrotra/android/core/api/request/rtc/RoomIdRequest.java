/*
 * Looks up the screen-sharing room id for a stream, sent as the "streamId" parameter, and returns
 * the reply's roomId under ROOM_ID.
 */
package com.torrotra.android.core.api.request.rtc;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

public class RoomIdRequest extends DataRequest {

  public static final String ROOM_ID = "roomId";

  public RoomIdRequest(@NonNull String streamId) {
    super(RequestType.ROOM_ID);

    addParameter("streamId", streamId);
  }

  @Override
  public @NonNull DataResponse processResponse(@NonNull Map<String, Object> respond,
      @NonNull Response rawResponse) {
    DataResponse dataResponse = super.processResponse(respond, rawResponse);

    // The value is passed on as the server sent it, with no cast; Map.get gives null when the key
    // is absent.
    dataResponse.put(ROOM_ID, respond.get(ROOM_ID));

    return dataResponse;

  }

  @Override
  public @NonNull String getApiPath() {
    return "api/v1/settings/webrtc/screensharing/roomId";
  }
}
