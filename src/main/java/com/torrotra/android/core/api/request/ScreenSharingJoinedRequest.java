/*
 * Builds the form-encoded request that tells the server a participant joined screen sharing in a
 * room, with the body assembled by a static helper because it must exist before the super
 * constructor runs.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.network.http.Request;

import java.util.HashMap;
import java.util.Map;

public class ScreenSharingJoinedRequest extends DataRequest {
    public ScreenSharingJoinedRequest(String roomId, String peerId) {
        super(RequestType.SCREEN_SHARING_JOINED, new Request.FormEncodedBody(createContent(roomId, peerId)));
    }

    // Form content naming the room and the participant who joined the screen share
    private static Map<String, String> createContent(String roomId, String peerId) {
        Map<String, String> content = new HashMap();
        content.put("roomId", roomId);
        content.put("participantId", peerId);
        return content;
    }

    @Override
    @NonNull
    public String getApiPath() {
        // The path shares its screensharing base with the leave and stop requests and differs only
        // in its last segment.
        return "api/v1/settings/webrtc/screensharing/join";
    }
}
