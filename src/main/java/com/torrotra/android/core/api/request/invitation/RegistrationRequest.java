/*
 * Builds a registration request whose account fields are nested in one "data" parameter, and pulls
 * a readable message out of a failed response. The message comes from a top-level "message" field,
 * or from the first entry of an "errors" list when that field is missing or empty. It is stored
 * under ERROR_MESSAGE.
 */
package com.torrotra.android.core.api.request.invitation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Request for v2/users
 */
@SuppressWarnings("unchecked")
public class RegistrationRequest extends DataRequest
{
    public static final String ERROR_MESSAGE = "error_message";

    public RegistrationRequest(@NonNull String emailAddress, @NonNull String hPassword, @NonNull String firstName,
                               @NonNull String lastName, @NonNull String salt, @NonNull String kHPassword,
                               @NonNull String kSalt)
    {
        super(RequestType.REGISTRATION);

        Map<String, String> userRegParams = new HashMap<>();

        userRegParams.put("emailAddress", emailAddress);
        userRegParams.put("hPassword", hPassword);
        userRegParams.put("firstName", firstName);
        userRegParams.put("lastName", lastName);
        userRegParams.put("salt", salt);
        // phoneNumber is always set to an empty string; no caller value reaches it.
        userRegParams.put("phoneNumber", "");
        userRegParams.put("khPassword", kHPassword);
        userRegParams.put("kSalt", kSalt);

        addParameter("data", userRegParams);
    }

    @NonNull
    @Override
    public DataResponse processErrorResponse(@Nullable Map<String, Object> jsonData, @Nullable Response response)
    {
        DataResponse res = super.processErrorResponse(jsonData, response);
        // With a null body no ERROR_MESSAGE entry is added at all, so callers must handle its
        // absence.
        if (jsonData != null)
        {
            Object messageObj = jsonData.get("message");
            // A null "message" becomes "", so {"errors":[{"message":"x"}]} yields "x", while
            // {"message":"y"} yields "y" without looking at errors.
            String value = messageObj != null ? messageObj.toString() : "";
            if (StringUtils.isEmpty(value))
            {
                // The cast is checked only as far as List, so a non-list "errors" value throws
                // ClassCastException here.
                List<Map<String, String>> errers = (List<Map<String, String>>)jsonData.get("errors");
                if (errers != null && errers.size() > 0)
                {
                    // If the first entry has no "message" key, value becomes null and null is
                    // stored under ERROR_MESSAGE.
                    value = errers.get(0).get("message");
                }
            }

            res.put(ERROR_MESSAGE, value);
        }
        return res;
    }

    @NonNull
    @Override
    public String getApiPath()
    {
        return "v2/users";
    }
}
