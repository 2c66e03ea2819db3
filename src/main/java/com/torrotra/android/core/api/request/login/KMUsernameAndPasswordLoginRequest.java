/*
 * Builds a key manager login request that carries the user name and a password that is already
 * hashed, and leaves all reply handling to KMLoginRequest.
 */
package com.torrotra.android.core.api.request.login;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.RequestType;

/**
 * Key manager login with username and salted password hash (POST username_password).
 */
public class KMUsernameAndPasswordLoginRequest extends KMLoginRequest {

    public KMUsernameAndPasswordLoginRequest(@NonNull String username, @NonNull String hashedPassword) {
        super(RequestType.KM_USERNAME_AND_PASSWORD_LOGIN);
        // These parameter names are the same ones the pod login in LoginRequest uses.
        addParameter("userName", username);
        addParameter("hPassword", hashedPassword);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "username_password";
    }
}
