/*
 * Builds a query for the channels one user follows. It converts each map in the response's "data"
 * list into a Channel, keeping the server's order.
 */
package com.torrotra.android.core.api.request.channel;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.converters.ServerChannelConverter;
import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.MapParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The signals a user follows (GET channels?userId=): "data" is a list of channels, put under
 * "channels".
 */
public class UserChannelsRequest extends DataRequest {

    public UserChannelsRequest(@NonNull String userId) {
        super(RequestType.USER_CHANNELS);
        addParameter("userId", userId);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "channels";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        List<Channel> channels = new ArrayList<>();
        for (Object channel : new MapParser(returns).getListValue("data")) {
            // Entries that are not maps are skipped rather than failing the whole list.
            if (channel instanceof Map) {
                // Each map is wrapped in a MapParser and taken back with getOriginalMap before
                // conversion, the same pattern the other list requests here use.
                channels.add(ServerChannelConverter.convertFromJSON(new MapParser((Map) channel).getOriginalMap()));
            }
        }
        dataResponse.put("channels", channels);
        return dataResponse;
    }
}
