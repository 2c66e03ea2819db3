/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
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
