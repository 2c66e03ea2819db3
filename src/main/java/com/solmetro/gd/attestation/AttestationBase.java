package com.solmetro.gd.attestation;

public abstract class AttestationBase {
    /**
     * Attest request
     *
     * @param challengeString Challenge string for attestation
     */
    public abstract void attest(String challengeString, int reqId);

    /**
     * Handle passed to {@link #attach(Handle)}
     */
    public interface Handle {}

    /**
     * Attaches a handle; does nothing by default
     *
     * @param handle Handle to attach
     */
    public void attach(Handle handle) {}
}
