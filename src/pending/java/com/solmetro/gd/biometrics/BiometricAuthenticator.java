/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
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
