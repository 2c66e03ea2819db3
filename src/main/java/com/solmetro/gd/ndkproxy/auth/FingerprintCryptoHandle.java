package com.solmetro.gd.ndkproxy.auth;

/**
 * Represents a handle to a cryptographic object used for fingerprint validation.
 */
public interface FingerprintCryptoHandle {
}
