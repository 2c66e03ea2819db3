package com.torrotra.android.core.api.request.donotdisturb;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.MapParser;

import java.util.Map;

/**
 * Loads the user's quiet mode (GET pubnub/jersey/settings): "startTime", "endTime" (UTC "HH:mm")
 * and "exceptions", put as START_TIME, END_TIME and EXCEPTIONS; 404 when none is set.
 */
public class GetDoNotDisturbRequest extends DataRequest {

    public GetDoNotDisturbRequest() {
        super(RequestType.GET_DO_NOT_DISTURB);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "pubnub/jersey/settings";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        MapParser parser = new MapParser(returns);
        if (parser.containsKey("data")) {
            parser = parser.getMapParserValue("data");
        }
        dataResponse.put("START_TIME", parser.getStringValue("startTime"));
        dataResponse.put("END_TIME", parser.getStringValue("endTime"));
        dataResponse.put("EXCEPTIONS", parser.getStringValue("exceptions"));
        dataResponse.put("ENABLED", parser.getBoolValue("enabled"));
        return dataResponse;
    }
}
