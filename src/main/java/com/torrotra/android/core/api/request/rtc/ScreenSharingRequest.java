/*
 * Sends a stream id to the screen-sharing settings endpoint and copies five fields from the
 * response map into the DataResponse, each under the same key it had in the response.
 */
package com.torrotra.android.core.api.request.rtc;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

public class ScreenSharingRequest extends DataRequest {

    public static final String ROOM_ID = "roomId";
    public static final String START_AUDIO_MUTED = "startAudioMuted";
    public static final String START_VIDEO_MUTED = "startVideoMuted";
    public static final String IS_STOPED = "isStoped";
    public static final String USER_IDS = "userIds";

    public ScreenSharingRequest(@NonNull String streamId) {
        super(RequestType.SCREEN_SHARING);
        addParameter("streamId", streamId);
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> data, @NonNull Response response) {

        DataResponse dataResponse = super.processResponse(data, response);

        // Values are copied as they are, with no type check, and a missing key stores null. Read
        // them through DataResponse's typed getters, whose defaults cover both cases; for example,
        // getBoolean(IS_STOPED, false) returns false when the key was absent.
        dataResponse.put(ROOM_ID, data.get(ROOM_ID));
        dataResponse.put(START_AUDIO_MUTED, data.get(START_AUDIO_MUTED));
        dataResponse.put(START_VIDEO_MUTED, data.get(START_VIDEO_MUTED));
        dataResponse.put(IS_STOPED, data.get(IS_STOPED));
        dataResponse.put(USER_IDS, data.get(USER_IDS));

        return dataResponse;
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "api/v1/settings/webrtc/screensharing";
    }
}
