/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.auth;

public class GDFingerprintAuthenticationManager {
    public static com.solmetro.gd.ndkproxy.auth.FingerprintAuthenticationHandler getAuthenticationHandler() {
        return null;
    }
    private static final GDFingerprintAuthenticationManager INSTANCE = new GDFingerprintAuthenticationManager();
    private final Settings settings = new Settings();
    public static com.solmetro.gd.ndkproxy.auth.GDFingerprintAuthenticationManager getInstance() {
        return INSTANCE;
    }
    private final Provider provider = new Provider();
    public Provider getProvider() {
        return provider;
    }

    /** The biometric provider: no authenticator without the native core. */
    public static class Provider {
        public com.solmetro.gd.biometric3.CipherAuthenticator getAuthenticator() {
            return null;
        }
    }
    public Settings getSettings() {
        return settings;
    }

    /** The container's biometric settings: no fingerprint state or auth type is set without the native core. */
    public static class Settings {
        public int getFingerprintState() {
            return 0;
        }
        public int getAuthType() {
            return 0;
        }
    }
}
