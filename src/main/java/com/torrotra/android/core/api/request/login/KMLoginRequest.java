/*
 * Base for login requests whose useful output is in response headers rather than the body. On
 * success, all set-cookie values are joined into one cookie string and all x-km-csrf-token values
 * into one token string. Both are stored on a LoginRequest.LoginInfo under LOGINRESPONSE_KEY, and
 * subclasses supply the type, parameters and path.
 */
package com.torrotra.android.core.api.request.login;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public abstract class KMLoginRequest extends DataRequest
{

    public static final String LOGINRESPONSE_KEY = "loginResponse";

    public KMLoginRequest(@NonNull RequestType type)
    {
        super(type);
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> jsonData, @NonNull Response response)
    {
        DataResponse res = super.processResponse(jsonData, response);
        Map<String, List<String>> headers = response.getHeaders();
        // Headers are fetched with a plain map get on these exact lowercase names.
        List<String> cookies = headers.get("set-cookie");
        List<String> csrfToken = headers.get("x-km-csrf-token");

        // A missing header leaves "" rather than null; two cookies "a=1" and "b=2" join to "a=1;
        // b=2".
        String realCookie = "";
        if (cookies != null)
        {
            realCookie = StringUtils.join(cookies, "; ");
        }

        String csrfTokenString = "";
        if (csrfToken != null)
        {
            csrfTokenString = StringUtils.join(csrfToken, "; ");

        }
        LoginRequest.LoginInfo loginResponse = new LoginRequest.LoginInfo();
        loginResponse.skey = realCookie;
        loginResponse.antiCsrf = csrfTokenString;
        res.put(LOGINRESPONSE_KEY, loginResponse);
        return res;
    }
}
