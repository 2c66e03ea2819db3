/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.biometrics;

public class AuthPolicy {

    public static interface Callback {
        java.lang.Object ON_ACTIVATE = null;
        java.lang.Object ON_DECLINE = null;
        java.lang.Object ON_REJECTED = null;
    }

    public static class State {
        public static com.solmetro.gd.biometrics.AuthPolicy.State ALLOWED;
    }
}
