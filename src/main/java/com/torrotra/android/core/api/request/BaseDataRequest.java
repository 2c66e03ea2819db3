/*
 * Generic base for API requests that holds the request type, optional body, parameters, headers
 * and a random request id, and turns server replies into a typed response T. Subclasses supply the
 * API path and the three internal factories. Each public process method calls its factory and then
 * fills shared fields, so a subclass overriding one starts from super's result. Success sets the
 * status code, the length and isError false. An HTTP error also copies status and message from the
 * error map, and a parsing failure records the exception.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.DataRequestProcessingException;
import com.torrotra.android.core.api.response.BaseDataResponse;
import com.torrotra.android.network.http.Request;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.MapParser;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class BaseDataRequest<T extends BaseDataResponse> {

    public static final String OS_ANDROID = "android";

    // Request headers
    public final Map<String, String> headers = new HashMap<>();

    @NonNull
    public final RequestType requestType;

    @Nullable
    public final Request.Body requestBody;

    @NonNull
    public final Map<Object, Object> parameters;

    @NonNull
    public final String requestId;

    @NonNull
    public String tag = "DEFAULT_REQUEST_TAG";

    public BaseDataRequest(@NonNull RequestType requestType) {
        this(requestType, null);
    }

    public BaseDataRequest(@NonNull RequestType requestType, @Nullable Request.Body requestBody) {
        this.requestType = requestType;
        this.requestBody = requestBody;
        parameters = new HashMap<>();
        // client correlator for the Network Request
        requestId = UUID.randomUUID().toString();
        // The header and getRequestId carry the same value unless a later setHeader call
        // overwrites this key.
        setHeader("X-Client-UUID", requestId);
    }

    @NonNull
    public abstract String getApiPath();

    /**
     * Null keys and values are accepted by the HashMap. A repeated key keeps only the last value.
     */
    public final void addParameter(@Nullable Object key, @Nullable Object value) {
        this.parameters.put(key, value);
    }

    public final void addParameters(@NonNull Map<Object, Object> map) {
        this.parameters.putAll(map);
    }

    @NonNull
    public final Map<String, String> getHeaders() {
        return headers;
    }

    @NonNull
    public final Map<Object, Object> getParameters() {
        return parameters;
    }

    @Nullable
    public final Request.Body getRequestBody() {
        return requestBody;
    }

    @NonNull
    public final String getRequestId() {
        return requestId;
    }

    @NonNull
    public final RequestType getRequestType() {
        return requestType;
    }

    @NonNull
    public final String getTag() {
        return tag;
    }

    public final boolean isRequestTypeMonitorable() {
        return requestType.isMonitorable();
    }

    /**
     * Process the error response of a request that failed.
     *
     * @param returns  a map representation of the error message
     * @param response the error response
     * @return Data Response including error information
     */
    @NonNull
    public T processErrorResponse(@Nullable Map<String, Object> returns, @Nullable Response response) {
        T response_ = internalProcessErrorResponse(returns, response);

        // Without a response, status code and length stay as the factory left them, and only the
        // error flag below is set.
        if (null != response) {
            response_.setStatusCode(response.getStatusCode());
            // The length is the body's byte count, or 0 when the response has no body.
            response_.setLength(response.getBody() != null ? response.getBody().length : 0);
            if (null != returns) {
                // error in the form of the result map
                MapParser mapParser = new MapParser(returns);
                response_.setStatus(mapParser.getStringValue("status"));
                response_.setMessage(mapParser.getStringValue("message"));
            }
        }
        response_.setIsError(true);

        return response_;
    }

    /**
     * Process the error response, namely the error is a DataRequestProcessingException.
     *
     * @param e the data request processing exception
     * @return Data Response including error information
     */
    @NonNull
    public final T processParsingErrorResponse(@NonNull DataRequestProcessingException e) {
        T response_ = internalProcessParsingErrorResponse(e);
        response_.setIsError(true);
        // The exception itself is kept on the response as its network error.
        response_.setNetworkError(e);

        return response_;
    }

    @NonNull
    public T processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        T dataResponse = internalProcessResponse(returns, response);
        dataResponse.setIsError(false);
        dataResponse.setStatusCode(response.getStatusCode());
        dataResponse.setLength(response.getBody() != null ? response.getBody().length : 0);

        return dataResponse;
    }

    @NonNull
    public abstract T internalProcessErrorResponse(@Nullable Map<String, Object> returns, @Nullable Response response);

    @NonNull
    public abstract T internalProcessParsingErrorResponse(@NonNull DataRequestProcessingException e);

    @NonNull
    public abstract T internalProcessResponse(@NonNull Map<String, Object> returns, @NonNull Response response);

    public final void setHeader(@Nullable String key, @Nullable String value) {
        headers.put(key, value);
    }

    public final void setTag(@NonNull String tag) {
        this.tag = tag;
    }

}
