/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.biometricui;

/** A biometric unlock block: an action block on the container's activity. */
public abstract class BiometricUIBlock extends com.solmetro.gd.nbav.AbstractActivityAction {
    public BiometricUIBlock(com.solmetro.gd.ndkproxy.ui.UiScreen p0, long p1) {
        super(p0, p1);
    }
}
