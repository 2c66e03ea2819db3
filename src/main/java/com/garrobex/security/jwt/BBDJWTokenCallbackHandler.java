/*
 * Holds a static instance slot that starts null, plus one BBDJWTokenCallbackHandlerImpl created
 * per handler. The implementation indexes BBDJWTStatus by ordinal, so the order of these constants
 * matters.
 */
package com.garrobex.security.jwt;

import com.garrobex.security.jwt.ndkproxy.BBDJWTokenCallbackHandlerImpl;

public class BBDJWTokenCallbackHandler
{
    public static BBDJWTokenCallbackHandler    instance  = null;
    public BBDJWTokenCallbackHandlerImpl      impl      = new BBDJWTokenCallbackHandlerImpl();

    public static enum BBDJWTStatus
    {
        BBDJWTStatusOK,
        BBDJWTStatusUnknownError,
        BBDJWTMTDNotEnabled,
        BBDJWTServerError,
        BBDJWTAuthFailure,
        BBDJWTPendingActivation
    };
}
