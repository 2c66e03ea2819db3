/*
 * Bridges attestation requests between Java and native code. The constructor initialises native
 * state with the app key, processRequest passes each request and that key to native code, and
 * UtilA forwards native results to the delegate.
 */
package com.solmetro.gd.ndkproxy.utility;

import androidx.annotation.NonNull;

import com.solmetro.gd.attestation.AttestationBase;

public class UtilityAA {
    private AttestationBase delegate;
    private String appKey;

    public UtilityAA(AttestationBase delegate, String appKey) {
        this.delegate = delegate;
        this.appKey = appKey;
        // Native initialisation runs inside the constructor, so it is complete before any
        // processRequest call can reach native code.
        ndkInit(appKey);
    }

    public void processRequest(String request) {
        UtilB(request, appKey);
    }

    public static native void UtilC(boolean isWifiEnabled);

    private native void ndkInit(String appKey);

    private native void UtilB(String request, String appKey);

    // Called from native code with the result for a request.
    private void UtilA(@NonNull String data, int requestId) {
        delegate.attest(data, requestId);
    }
}
