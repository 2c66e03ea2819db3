/*
 * Holds the outcome of one request: HTTP status code, status text, message, an error flag, a
 * length, and a negative network error code derived from the exception type. Fields are public but
 * are also set through final setters by whatever processes the response. The public constants name
 * codes to compare against statusCode or networkErrorCode. toString joins the main fields into a
 * single line for logging.
 */
package com.torrotra.android.core.api.response;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.DataRequestProcessingException;
import com.torrotra.android.core.api.request.BaseDataRequest;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import timber.log.Timber;

import org.apache.commons.lang.StringUtils;

/**
 * Base data response
 */
public class BaseDataResponse<T extends BaseDataRequest> {
    /**
     * NO_ERROR matches the default int value, so a fresh response has statusCode and
     * networkErrorCode both equal to NO_ERROR until something sets them.
     */
    public static final int NO_ERROR = 0;
    public static final int ERROR_NOT_AUTHORIZED = 401;
    public static final int ERROR_CODE_EF_V3 = 451;
    public static final int ERROR_CODE_INFORMATION_BARRIER = 452;
    public static final int ERROR_CODE_KEY_ERROR = -100;
    public static final int ERROR_CODE_DLP_BAD_REQUEST = 400;
    public static final int ERROR_CODE_UNPROCESSABLE_ENTITY = 422;
    public static final int ERROR_CODE_MULTIPOD_CHAT = -777;
    public static final int ERROR_CODE_DUPLICATE_SIGNAL = -776;

    /**
     * Fixed at construction and non-null, so every response can always hand back the request that
     * produced it.
     */
    @NonNull
    public final T request;
    public int statusCode;
    @Nullable
    public String status;
    @Nullable
    public String message;
    public int networkErrorCode;
    public boolean errorFlag;
    public long length;

    public BaseDataResponse(@NonNull T request) {
        super();
        this.request = request;
    }

    public final long getLength() {
        return length;
    }

    /**
     * Returns the response message
     */
    @Nullable
    public final String getMessage() {
        return this.message;
    }

    /**
     * Returns the network error code (negative)
     */
    public final int getNetworkErrorCode() {
        return this.networkErrorCode;
    }

    @NonNull
    public final T getRequest() {
        return this.request;
    }

    /**
     * Returns the response HTTP status code
     */
    public final int getStatusCode() {
        return this.statusCode;
    }

    /**
     * Whether response is error or not
     *
     * @return whether response is error or not
     */
    public final boolean isError() {
        // errorFlag is independent of statusCode: it is only what setIsError last stored, false by
        // default, so a 401 status does not make this true on its own.
        return errorFlag;
    }

    public final void setIsError(boolean flag) {
        this.errorFlag = flag;
    }

    public final void setLength(long length) {
        this.length = length;
    }

    public final void setMessage(@Nullable String message) {
        this.message = message;
    }

    /**
     * Sets the network error code
     */
    public final void setNetworkError(@Nullable Exception networkException) {
        // A null exception leaves networkErrorCode unchanged, which is 0 unless it was set
        // earlier.
        if (null == networkException) {
            return;
        } else if (networkException instanceof SocketTimeoutException) {
            networkErrorCode = -1001;
        } else if (networkException instanceof UnknownHostException) {
            networkErrorCode = -1002;
        } else if(networkException instanceof DataRequestProcessingException) {
            networkErrorCode = -1003;
        }
        else {
            Timber.e(networkException);
            networkErrorCode = -1000;
        }
    }

    /**
     * Sets response status
     *
     * @param status - response status (e.g. SUCCESS, FAILURE)
     */
    public final void setStatus(@Nullable String status) {
        this.status = status;
    }

    /**
     * Sets HTTP response status code
     *
     * @param responseCode - response code (e.g. 200,301,404, etc)
     */
    public final void setStatusCode(int responseCode) {
        this.statusCode = responseCode;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // The message is left out when it is null or empty, so the text then starts with a space.
        // For example, a null message, status code 404, null status and network code 0 give "
        // code:404 status:null network error code:0".
        if (StringUtils.isNotEmpty(message)) {
            sb.append("message:").append(message);
        }

        sb.append(" code:").append(statusCode);
        sb.append(" status:").append(status);
        sb.append(" network error code:").append(networkErrorCode);

        return sb.toString();

    }
}
