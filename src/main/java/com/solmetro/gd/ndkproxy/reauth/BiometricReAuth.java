/*
 * Tracks one re-authentication at a time: start opens a session and calls native code, UI data
 * goes to the open session, and the native completion reports the result and clears it.
 */
package com.solmetro.gd.ndkproxy.reauth;

import com.solmetro.gd.reauth.ReAuthSession;
import com.solmetro.gd.ndkproxy.ui.data.ReAuthUI;
import com.solmetro.gd.utils.MarkerAnnotation;

@MarkerAnnotation
public class BiometricReAuth {
    private static ReAuthSession session;

    public static synchronized void dispatchUiData(final ReAuthUI data) {
        if (null != session) {
            session.dispatch(data);
        }
    }

    // Called from native code once re-authentication has finished.
    @MarkerAnnotation
    private static synchronized void onReAuthDone(final boolean success) {
        if (null != session) {
            session.getUi().handleResult(success);
            session = null;
        }
    }

    public static synchronized void start(final ReAuthUI reAuthUI) {
        // A start while a session is open is ignored, so the native re-authentication is not
        // triggered twice.
        if (null == session) {
            session = new ReAuthSession(reAuthUI);
            reAuthenticateForBiometrics();
        }
    }

    public static native void reAuthenticateForBiometrics();
}
