/*
 * Submits a two-factor code, nested as {"data": {"code": code}}, to a path ending with the
 * two-factor id. On an error response it adds the first error's id and message, plus the top-level
 * "type", to the base error response.
 */
package com.torrotra.android.core.api.request.twofactorauth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableMap;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.CollectionUtils;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class TwoFAVerifyNumberRequest extends DataRequest {

    public String twoFactorId;

    public TwoFAVerifyNumberRequest(@Nullable String twoFactorId, @NonNull String code) {
        super(RequestType.VERIFY_TWO_FA);
        // Guava's ImmutableMap.of rejects null values, so a null code throws here instead of being
        // sent.
        Map<String, String> data = ImmutableMap.of("code", code);
        addParameter("data", data);
        this.twoFactorId = twoFactorId;
    }

    @NonNull
    @Override
    public String getApiPath() {
        // String concatenation turns a null twoFactorId into the text "null" in the path.
        return "v2/2fas/" + twoFactorId;
    }

    @Override
    @NonNull
    public DataResponse processErrorResponse(@Nullable Map<String, Object> data, @Nullable Response response) {

        DataResponse dataResponse = super.processErrorResponse(data, response);

        // store specific error id/message
        if (data != null) {
            // The casts assume "errors" is a List of Maps. Only the first entry is used, and an
            // empty or absent list skips this block.
            List errors = (List) data.get("errors");
            if (CollectionUtils.isNotEmpty(errors)) {
                Map error = (Map) errors.get(0);
                dataResponse.put("error_id", error.get("id"));
                dataResponse.put("error_message", error.get("message"));
            }

            // "type" is stored only when it is non-empty, so otherwise the key stays unset and
            // get("type") returns null.
            String errType = (String) data.get("type");
            if(!StringUtils.isEmpty(errType)) {
                dataResponse.put("type", errType);
            }
        }

        return dataResponse;
    }
}
