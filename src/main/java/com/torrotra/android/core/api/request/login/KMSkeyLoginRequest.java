/*
 * Opens a session from an existing skey through "setsession"; KMLoginRequest captures the returned
 * cookies and CSRF token.
 */
package com.torrotra.android.core.api.request.login;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.RequestType;

/**
 * Skey Login request
 */
public class KMSkeyLoginRequest extends KMLoginRequest
{

    public KMSkeyLoginRequest(String skey)
    {
        super(RequestType.KM_SKEY_LOGIN);
        // Every "skey=" occurrence is removed, so "skey=abc" becomes "abc"; a null skey throws
        // here.
        addParameter("skey", skey.replace("skey=",""));
    }

    @NonNull
    @Override
    public String getApiPath()
    {
        return "setsession";
    }
}
