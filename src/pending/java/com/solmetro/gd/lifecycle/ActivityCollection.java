/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.lifecycle;

public class ActivityCollection {
    public static void addHandler(com.solmetro.gd.crypto3.LifeCycleEventsGD p0) {
    }
    public static com.solmetro.gd.lifecycle.ActivityCollection getInstance() {
        return null;
    }
}
