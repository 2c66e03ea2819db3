/*
 * Pairs one decrypted account key, as Base64 text, with its rotation id. Both are fixed at
 * construction.
 */
package com.torrotra.android.core.api.converterObjects;

/**
 * One rotation of the user's account key, decrypted and Base64-encoded.
 */
public class UnwrappedAccountKey {
    private final String unwrappedAccountKey;
    /**
     * The rotation id is a primitive here, so it is never null, unlike the Long in
     * WrappedAccountKey.
     */
    private final long rotationId;

    public UnwrappedAccountKey(String unwrappedAccountKey, long rotationId) {
        this.unwrappedAccountKey = unwrappedAccountKey;
        this.rotationId = rotationId;
    }

    public String getUnwrappedAccountKey() {
        return unwrappedAccountKey;
    }

    public long getRotationId() {
        return rotationId;
    }
}
