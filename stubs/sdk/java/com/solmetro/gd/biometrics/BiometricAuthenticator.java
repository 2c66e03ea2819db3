/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.biometrics;

public class BiometricAuthenticator {

    public static interface Callback {
    }

    public static class Status {
        public static com.solmetro.gd.biometrics.BiometricAuthenticator.Status ALLOWED;
        public static com.solmetro.gd.biometrics.BiometricAuthenticator.Status EXPIRED;
        public static com.solmetro.gd.biometrics.BiometricAuthenticator.Status NOT_ALLOWED;
    }
}
