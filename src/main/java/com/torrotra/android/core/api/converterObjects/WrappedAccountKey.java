package com.torrotra.android.core.api.converterObjects;

/**
 * One rotation of the user's account key as the key store sends it, encrypted with the user's
 * RSA public key.
 */
public class WrappedAccountKey {
    private final String wrappedAccountKey;
    private final Long rotationId;

    public WrappedAccountKey(String wrappedAccountKey, Long rotationId) {
        this.wrappedAccountKey = wrappedAccountKey;
        this.rotationId = rotationId;
    }

    public String getWrappedAccountKey() {
        return wrappedAccountKey;
    }

    public Long getRotationId() {
        return rotationId;
    }
}
