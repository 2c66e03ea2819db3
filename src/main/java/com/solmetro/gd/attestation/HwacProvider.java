/*
 * Keeps one lazily created HwacProvider, guarded by class-level synchronization, whose
 * createUtility override supplies a new UtilityHWAC bound to this provider as its BundleHandler.
 */
package com.solmetro.gd.attestation;

import com.solmetro.gd.ndkproxy.utility.BundleHandler;
import com.solmetro.gd.ndkproxy.utility.UtilityHWAC;

public class HwacProvider extends ProviderRoot {

    /**
     * HwacProvider Instance
     */
    private static HwacProvider instance = null;

    /**
     * Creates instance on first call
     */
    public synchronized static void ensureInstance() {
        if (instance == null) {
            instance = new HwacProvider();
        }
    }

    /**
     * Creates {@link UtilityHWAC} instance
     */
    @Override
    public BundleHandler createUtility() {
        return new UtilityHWAC(this);
    }
}
