/*
 * Bridges token requests to native code. fetchToken stores the callback under a new request id and
 * starts the native fetch. callbackCentral later looks that id up, converts the int status to
 * BBDJWTStatus, delivers the result and drops the entry. The counter and the pending map are
 * static, so all instances share them.
 */
package com.garrobex.security.jwt.ndkproxy;

import com.garrobex.security.jwt.BBDJWTokenCallback;
import com.garrobex.security.jwt.BBDJWTokenCallbackHandler;
import com.solmetro.gd.utils.MarkerAnnotation;

import java.util.HashMap;

public class BBDJWTokenCallbackHandlerImpl
{
    public static Integer requestCounter = 0;
    public static HashMap<Integer, BBDJWTokenCallback> pendingCallbacks = new HashMap<Integer, BBDJWTokenCallback>();

    public BBDJWTokenCallbackHandlerImpl()
    {
        ndkInit();
    }

    @MarkerAnnotation
    private void callbackCentral(String eidToken, int status, int expiry, int requestId)
    {
        // An id with no pending callback, such as one already answered, is ignored.
        BBDJWTokenCallback cback = pendingCallbacks.get(requestId);
        if (cback != null)
        {
            BBDJWTokenCallbackHandler.BBDJWTStatus status_enum = BBDJWTokenCallbackHandler.BBDJWTStatus.BBDJWTStatusUnknownError;
            try
            {
                // The status is an ordinal: 0 gives BBDJWTStatusOK and 3 gives BBDJWTServerError.
                // An out-of-range value such as 6 throws, which leaves BBDJWTStatusUnknownError.
                status_enum = BBDJWTokenCallbackHandler.BBDJWTStatus.values()[status];
            }
            catch (Exception e)
            {
            }
            cback.BBDJWTCallback(eidToken, status_enum, expiry);
            pendingCallbacks.remove(requestId);
        }
    }

    public void fetchToken(String scope, String role, BBDJWTokenCallback cback, boolean forceRefresh, String keyPrefix, final String altKeyPrefix)
    {
        // The counter is incremented before the put, so the first request gets id 1, and the map
        // and the native call use the same id.
        requestCounter++;
        pendingCallbacks.put(requestCounter, cback);

        ndkGetEIDToken(scope, role, requestCounter, forceRefresh, keyPrefix, altKeyPrefix);
    }


    private native void ndkGetEIDToken(String scope, String role, int requestId, boolean forceRefresh, String keyPrefix, final String altKeyPrefix);
    private native void ndkInit();
}
