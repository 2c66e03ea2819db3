package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

/**
 * Loads a page of the pod's profanity list (GET webcontroller/profanities?limit=&offset=):
 * "result" maps each expression to its mode (BLOCK or WARN), with "hasMore", "total" and "offset"
 * for paging.
 */
public class ProfanitiesListRequest extends DataRequest {

    public ProfanitiesListRequest(int limit, int offset) {
        super(RequestType.PROFANITY_CHECK);
        addParameter("limit", limit);
        addParameter("offset", offset);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "webcontroller/profanities";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        putResponseValues(dataResponse, returns);
        for (String key : new String[]{"total", "offset"}) {
            Object value = dataResponse.get(key);
            if (value instanceof Number) {
                dataResponse.put(key, ((Number) value).intValue());
            }
        }
        return dataResponse;
    }
}
