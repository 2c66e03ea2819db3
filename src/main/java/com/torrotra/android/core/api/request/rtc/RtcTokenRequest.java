/*
 * Requests a real-time media token. The constructor builds a one-element "requests" array whose
 * payload always holds the fixed tokenContext and adds streamId and roomId only when they are
 * given. processResponse reads the "data" field as a string holding a JSON array and stores the
 * "token" of its first element under JWT_TOKEN.
 */
package com.torrotra.android.core.api.request.rtc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.MapParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RtcTokenRequest extends DataRequest {

    public static final String JWT_TOKEN = "token";

    public RtcTokenRequest(@Nullable String streamId,
                           @Nullable String roomId) {
        super(RequestType.RTC_TOKEN);

        Map<String, String> payload = new HashMap<>();
        payload.put("tokenContext", "realtime-media");
        if(streamId != null) {
            payload.put("streamId", streamId);
        }
        if(roomId != null) {
            payload.put("roomId", roomId);
        }
        Map<String, Map<String, String>> request = new HashMap<>();
        request.put("payload", payload);
        // The single request map goes inside a one-element array, so the parameter is sent as a
        // list of requests, not as one object.
        addParameter("requests", new Map[]{ request });
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> data, @NonNull Response response) {

        DataResponse dataResponse = super.processResponse(data, response);

        MapParser parser = new MapParser(data);

        String jwtTokenJsonList = parser.getStringValue("data");

        // Only the first array element is read; any later tokens are ignored.
        try {
            JSONArray array = new JSONArray(jwtTokenJsonList);
            JSONObject jsonObject = (JSONObject)array.get(0);

            String jwtToken = jsonObject.getString("token");
            dataResponse.put(JWT_TOKEN, jwtToken);
        } catch (JSONException e) {
            dataResponse.put(JWT_TOKEN, null);
        }

        return dataResponse;
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "api/v1/tokens";
    }
}
