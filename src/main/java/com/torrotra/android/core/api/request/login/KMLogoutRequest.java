/*
 * Logout request with no parameters and no response handling of its own; it only fixes the
 * KM_LOGOUT type and the "logout" path.
 */
package com.torrotra.android.core.api.request.login;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;

/**
 * Logout request
 */
public class KMLogoutRequest extends DataRequest
{

    public KMLogoutRequest()
    {
        super(RequestType.KM_LOGOUT);
    }

    @NonNull
    @Override
    public String getApiPath()
    {
        return "logout";
    }
}
