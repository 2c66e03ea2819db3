/*
 * Fetches the WebRTC feature settings with a request that has no parameters, and copies six fields
 * from the response map into the DataResponse under the same keys.
 */
package com.torrotra.android.core.api.request.rtc;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

public class WebRTCSettingsRequest extends DataRequest {

    public static final String MAX_PARTICIPANTS = "maxParticipants";
    public static final String CONTENT_EXPORT = "contentExport";
    public static final String AUDITTRAIL = "auditTrail";
    public static final String LARGE_MEETINGS = "largeMeetings";
    public static final String MAX_PARTICIPANTS_FOR_LARGE_MEETINGS = "maxParticipantsForLargeMeetings";
    public static final String ORGANIZERLESS = "organizerLess";

    public WebRTCSettingsRequest() {
        super(RequestType.WEB_RTC_SETTINGS);
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> data, @NonNull Response response) {

        DataResponse dataResponse = super.processResponse(data, response);

        // Each value is stored unconverted, and a missing key becomes null. getInt returns the
        // stored value only when it is an Integer, and getBoolean only when it is a Boolean, so a
        // value of any other type, such as a Long for a count, yields the caller's default
        // instead.
        dataResponse.put(MAX_PARTICIPANTS, data.get(MAX_PARTICIPANTS));
        dataResponse.put(ORGANIZERLESS, data.get(ORGANIZERLESS));
        dataResponse.put(CONTENT_EXPORT, data.get(CONTENT_EXPORT));
        dataResponse.put(AUDITTRAIL, data.get(AUDITTRAIL));
        dataResponse.put(LARGE_MEETINGS, data.get(LARGE_MEETINGS));
        dataResponse.put(MAX_PARTICIPANTS_FOR_LARGE_MEETINGS, data.get(MAX_PARTICIPANTS_FOR_LARGE_MEETINGS));

        return dataResponse;
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "api/v1/settings/webrtc/features";
    }
}
