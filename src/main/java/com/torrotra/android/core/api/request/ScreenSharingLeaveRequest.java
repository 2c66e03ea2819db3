/*
 * Builds the form-encoded request reporting that screen sharing in a room was left; only the room
 * id is sent, without a participant id.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.network.http.Request;

import java.util.HashMap;
import java.util.Map;

public class ScreenSharingLeaveRequest extends DataRequest {
  public ScreenSharingLeaveRequest(@NonNull String roomId) {
    super(RequestType.SCREEN_SHARING_LEFT, new Request.FormEncodedBody(createContent(roomId)));
  }

  // Form content naming the room that is left
  private static Map<String, String> createContent(@NonNull String roomId) {
    Map<String, String> content = new HashMap<>();
    content.put("roomId", roomId);
    return content;
  }

  @NonNull
  @Override
  public String getApiPath() {
    // Same screensharing base path as the join and stop requests, ending in leave.
    return "api/v1/settings/webrtc/screensharing/leave";
  }
}
