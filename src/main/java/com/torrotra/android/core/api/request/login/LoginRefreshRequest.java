package com.torrotra.android.core.api.request.login;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.RequestType;

/**
 * Renews the pod session with the current one (GET login/refresh_token); the new session comes
 * back like a login's.
 */
public class LoginRefreshRequest extends LoginRequest {

    public LoginRefreshRequest() {
        super(RequestType.LOGIN_REFRESH);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "login/refresh_token";
    }
}
