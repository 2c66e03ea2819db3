/*
 * Binds BaseDataRequest to the untyped DataResponse and adds a map of additional properties kept
 * with the request, such as the upload base class's object id and data proxy. Its three internal
 * factories each return a fresh DataResponse for this request. The base class's process methods
 * then fill in the shared fields, and subclasses put their own values on top.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.DataRequestProcessingException;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Request;
import com.torrotra.android.network.http.Response;

import java.util.HashMap;
import java.util.Map;

public abstract class DataRequest extends BaseDataRequest<DataResponse> {

    @NonNull
    public final Map<Object, Object> additionalProperties = new HashMap<>();

    public DataRequest(@NonNull RequestType requestType,
                       @Nullable Request.Body requestBody) {
        super(requestType, requestBody);
    }

    public DataRequest(@NonNull RequestType requestType) {
        super(requestType);
    }

    /**
     * Additional added property
     */
    public final void addAdditionalProperty(@Nullable Object key,
                                            @Nullable Object value) {
        additionalProperties.put(key, value);
    }

    /**
     * Puts the top-level values of a JSON response into the data response under their own keys,
     * and those of its "data" object when it has one, so handlers read them by the server's names.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static DataResponse putResponseValues(@NonNull DataResponse dataResponse, @Nullable Map<String, Object> returns) {
        if (returns != null) {
            for (Map.Entry<String, Object> entry : returns.entrySet()) {
                dataResponse.put(entry.getKey(), entry.getValue());
            }
            // Nested "data" entries are put after the top-level ones, and the "data" entry itself
            // is also put whole. For example, {"id":1,"data":{"id":2}} puts id 1, then data, then
            // id 2.
            Object data = returns.get("data");
            if (data instanceof Map) {
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) data).entrySet()) {
                    dataResponse.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return dataResponse;
    }

    @Nullable
    public final Object getAdditionalProperty(@Nullable Object key) {
        return additionalProperties.get(key);
    }

    @NonNull
    @Override
    public DataResponse internalProcessErrorResponse(@Nullable Map<String, Object> returns,
                                                     @Nullable Response response) {
        return new DataResponse(this);
    }

    @NonNull
    @Override
    public DataResponse internalProcessParsingErrorResponse(@NonNull DataRequestProcessingException e) {
        return new DataResponse(this);
    }

    @NonNull
    @Override
    public DataResponse internalProcessResponse(@NonNull Map<String, Object> returns,
                                                @NonNull Response response) {
        return new DataResponse(this);
    }
}
