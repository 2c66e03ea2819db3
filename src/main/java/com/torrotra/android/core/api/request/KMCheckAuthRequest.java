package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

/**
 * Checks the key manager session (GET checkauth): 200 signed in, 401 a key manager login is
 * needed.
 */
public class KMCheckAuthRequest extends DataRequest {

    public KMCheckAuthRequest() {
        super(RequestType.KM_CHECK_AUTH);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "checkauth";
    }
}
