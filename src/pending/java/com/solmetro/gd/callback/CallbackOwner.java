/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.callback;

public class CallbackOwner {
    public static boolean getCallback(com.solmetro.gd.callback.CallbackOwner p0) {
        return false;
    }
    public static void notifyDone(com.solmetro.gd.callback.CallbackOwner p0) {
    }
}
