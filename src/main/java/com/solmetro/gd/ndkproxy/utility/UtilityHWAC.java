/*
 * Subclass of UtilityHAA whose initialisation and Bundle dispatch are both native, with
 * dispatchBundle passing each envelope unchanged to UtilS4.
 */
package com.solmetro.gd.ndkproxy.utility;

import android.os.Bundle;

import com.solmetro.gd.attestation.AttestationBase;

public class UtilityHWAC extends UtilityHAA {

    public UtilityHWAC(AttestationBase attestationBase) {
        super(attestationBase);
    }

    @Override
    public native void ndkInit();

    @Override
    public void dispatchBundle(Bundle envelope) {
        UtilS4(envelope);
    }

    public native void UtilS4(Bundle envelope);
}
