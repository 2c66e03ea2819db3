/*
 * Adapts the SignatureVerifier interface to the static GDBypassAbilityImpl.verifySignature; the
 * constructor ignores its argument, so every instance verifies the same way.
 */
package com.solmetro.gd.ndkproxy.bypass;

import com.solmetro.gd.utils.signature.SignatureVerifier;

public class BypassAbilityVerifier implements SignatureVerifier {
    public BypassAbilityVerifier(GDBypassAbilityImpl gdBypassAbilityImpl) {
    }

    @Override
    public boolean verifySignature(byte[] inBuf, String sign) {
        return GDBypassAbilityImpl.verifySignature(inBuf, sign);
    }
}
