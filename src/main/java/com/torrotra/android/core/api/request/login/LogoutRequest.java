/*
 * Logout request for "login/logout" with no parameters and no response handling of its own.
 * Besides the type and path, it only carries three public int constants.
 */
package com.torrotra.android.core.api.request.login;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;

/**
 * Logout request
 */
public class LogoutRequest extends DataRequest
{

    public static final int NETWORK_CODE_UNKNOWN = -1;

    public static final int UPGRADE_REQUIRE = 10;

    public static final int USER_LOGOUT = 12;

    public LogoutRequest()
    {
        super(RequestType.LOGOUT);
    }

    @NonNull
    @Override
    public String getApiPath()
    {
        return "login/logout";
    }
}
