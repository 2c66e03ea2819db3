/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.util;

/**
 * The MTD (mobile threat defence) bridge MtdConfig rests on. The container runtime that polices MTD is not
 * here, so MTD reads as off: no policy switches a sensor on, the container is never locked, and the data
 * the sensors push has no core to go to.
 */
public class DarkModeConfig {
    protected void init() throws ClassNotFoundException {
    }

    protected boolean isMTDEnabled() {
        return false;
    }

    protected boolean isContainerLocked() {
        return false;
    }

    protected void injectDataFloat(long policy, String name, float value) {
    }

    protected void injectDataString(long policy, String name, String value) {
    }

    protected void injectDataArray(long policy, String name, Object[] value) {
    }

    protected void injectDataHashMap(long policy, String name, java.util.HashMap value) {
    }

    protected com.solmetro.gd.config.SecurityPolicy getMTDPolicy(boolean finishActivationIfNeeded) {
        return new com.solmetro.gd.config.SecurityPolicy();
    }
}
