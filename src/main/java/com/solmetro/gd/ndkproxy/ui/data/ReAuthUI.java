/*
 * Adds a biometric check before normal submission. submitData marks the state in progress, keeps
 * the payload and starts the check. The check's result then either forwards the kept payload to
 * the inherited submit or reports failure.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import com.solmetro.gd.ndkproxy.auth.DeviceSecurityMonitor;
import com.solmetro.gd.ndkproxy.reauth.BiometricReAuth;
import com.solmetro.gd.utils.SdkContext;

public class ReAuthUI extends AuthenticationUI {

    // held until the biometric check reports its result
    private byte[] payload;

    public ReAuthUI(long handle, SdkContext context, DeviceSecurityMonitor monitor) {
        super(handle,context,monitor);
        BiometricReAuth.dispatchUiData(this);
    }
    /**
     * Must follow submitData, otherwise a null payload is forwarded.
     */
    public void handleResult(boolean result) {
        if (result) {
            super.submitData(payload);
        } else {
            handleFailure();
        }
    }
    @Override
    public void submitData(byte[] payload) {
        state.setInProgress(true);
        this.payload = payload;
        BiometricReAuth.start(this);
    }
}
