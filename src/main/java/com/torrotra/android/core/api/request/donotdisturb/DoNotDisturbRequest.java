/*
 * Base class for do not disturb settings requests, sharing the response keys, the settings path
 * builder and the code that copies startTime, endTime and exceptions from the response's data map
 * into a DataResponse.
 */
package com.torrotra.android.core.api.request.donotdisturb;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.utils.MapParser;

import java.util.Map;

abstract public class DoNotDisturbRequest extends DataRequest {
    /** do not disturb start time */
    public static final String START_TIME = "START_TIME";

    /** do not disturb end time */
    public static final String END_TIME = "END_TIME";

    /** do not disturb exceptions */
    public static final String EXCEPTIONS = "EXCEPTIONS";

    public DoNotDisturbRequest(@NonNull RequestType requestType) {
        super(requestType);
    }

    /** append userId to the service url if requested */
    public String getApiPath(boolean appendUserId) {
        if (appendUserId) {
            // The user id comes from DataServer when the request is built, not from a field.
            return "pubnub/jersey/settings" + "/" + DataServer.instance().getUserId();
        } else {
            return "pubnub/jersey/settings";
        }
    }


    public void extractResponseValues(@NonNull Map<String, Object> response,
                                      @NonNull DataResponse dataResponse) {
        // Each value is read as a string through MapParser and stored under the matching constant,
        // so subclasses read results by START_TIME, END_TIME and EXCEPTIONS.
        Map<String, Object> data = (Map<String, Object>) response.get("data");
        MapParser dataMapParser = new MapParser(data);
        String startTime = dataMapParser.getStringValue("startTime");
        String endTime = dataMapParser.getStringValue("endTime");
        String exceptions = dataMapParser.getStringValue("exceptions");
        dataResponse.put(START_TIME, startTime);
        dataResponse.put(END_TIME, endTime);
        dataResponse.put(EXCEPTIONS, exceptions);
    }
}
