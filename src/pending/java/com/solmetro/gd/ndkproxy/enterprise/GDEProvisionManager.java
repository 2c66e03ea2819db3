/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.ndkproxy.enterprise;

public class GDEProvisionManager {
    public static java.lang.Object onNocSelected(com.solmetro.gd.uimessages.NocSelectedMsg p0) {
        return null;
    }
    public static java.lang.Object startProvisionOverBcp(long p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3) {
        return null;
    }
}
