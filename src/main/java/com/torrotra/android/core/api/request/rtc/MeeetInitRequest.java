/*
 * Asks the settings service to start a screen-sharing meeting for a stream and room, with fixed
 * start flags; the response is handled entirely by the base class.
 */
package com.torrotra.android.core.api.request.rtc;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

public class MeeetInitRequest extends DataRequest {

  public static final String STREAM_ID = "streamId";
  public static final String ROOM_ID = "roomId";

  public static final String IS_GROUP = "isGroup";
  public static final String START_AUDIO_MUTED = "startAudioMuted";
  public static final String START_VIDEO_MUTED = "startVideoMuted";

  public MeeetInitRequest(@NonNull String streamId, @NonNull String roomId) {
    super(RequestType.MEET_INIT);

    addParameter(ROOM_ID, roomId);
    addParameter(STREAM_ID, streamId);
    // The flags are sent as the strings "true" and "false" rather than as booleans: the session is
    // a group call that starts with audio on and video muted.
    addParameter(IS_GROUP, "true");
    addParameter(START_AUDIO_MUTED, "false");
    addParameter(START_VIDEO_MUTED, "true");
  }

  @Override
  public @NonNull String getApiPath() {
    return "api/v1/settings/webrtc/screensharing/jitsi/initiate";
  }

  @Override
  public @NonNull DataResponse processResponse(@NonNull Map<String, Object> respond,
      @NonNull Response rawResponse) {

    return super.processResponse(respond, rawResponse);
  }
}
