/*
 * Builds the form-encoded request that stops screen sharing in a room, sending only the room id
 * under the stopped request type.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.network.http.Request;

import java.util.HashMap;
import java.util.Map;

public class ScreenSharingStopRequest extends DataRequest {
    public ScreenSharingStopRequest(String roomId) {
        super(RequestType.SCREEN_SHARING_STOPPED, new Request.FormEncodedBody(createContent(roomId)));
    }

    // Form content naming the room whose screen share is stopped
    private static Map<String, String> createContent(String roomId) {
        Map<String, String> content = new HashMap();
        content.put("roomId", roomId);
        return content;
    }

    @Override
    @NonNull
    public String getApiPath() {
        return "api/v1/settings/webrtc/screensharing/stop";
    }
}
