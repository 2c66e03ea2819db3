package com.torrotra.android.core.api.request.login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.RemoteDataManager;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import org.apache.commons.lang.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * Pod login with username and salted password hash, and the 2FA code on the second step (POST
 * login/username_password). The reply's "type" names the next step or the failure; the session
 * comes back as the Set-Cookie and CSRF headers, put into the response as {@link LoginInfo}.
 */
public class LoginRequest extends DataRequest {

    public static final String LOGIN_INFO_KEY = "loginInfo";

    /**
     * The session of a login: the cookie (skey) and the anti-CSRF token.
     */
    public static class LoginInfo {
        public String skey;
        public String antiCsrf;
    }

    public LoginRequest(@NonNull String username, @NonNull String hashedPassword) {
        this(username, hashedPassword, null);
    }

    /**
     * The second step of a two-factor login: the same credentials plus the code the user received,
     * sent as "twoFaCode" when not empty.
     */
    public LoginRequest(@NonNull String username, @NonNull String hashedPassword, @Nullable String twoFaCode) {
        this(RequestType.LOGIN);
        addParameter("userName", username);
        addParameter("hPassword", hashedPassword);
        if (StringUtils.isNotEmpty(twoFaCode)) {
            addParameter("twoFaCode", twoFaCode);
        }
    }

    protected LoginRequest(@NonNull RequestType requestType) {
        super(requestType);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "login/username_password";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = putResponseValues(super.processResponse(returns, response), returns);
        dataResponse.put(LOGIN_INFO_KEY, readLoginInfo(response));
        return dataResponse;
    }

    /**
     * A refused login keeps the reply's values too: its "type" names the failure.
     */
    @NonNull
    @Override
    public DataResponse processErrorResponse(@Nullable Map<String, Object> returns, @Nullable Response response) {
        return putResponseValues(super.processErrorResponse(returns, response), returns);
    }

    /**
     * Joins the Set-Cookie values into the skey and reads the pod's CSRF token header; missing
     * headers give empty strings.
     */
    @NonNull
    public static LoginInfo readLoginInfo(@NonNull Response response) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.skey = "";
        loginInfo.antiCsrf = "";
        for (Map.Entry<String, List<String>> header : response.getHeaders().entrySet()) {
            if ("set-cookie".equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
                loginInfo.skey = StringUtils.join(header.getValue(), "; ");
            } else if (RemoteDataManager.X_SYMPHONY_CSRF_TOKEN.equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
                loginInfo.antiCsrf = StringUtils.join(header.getValue(), "; ");
            }
        }
        return loginInfo;
    }
}
