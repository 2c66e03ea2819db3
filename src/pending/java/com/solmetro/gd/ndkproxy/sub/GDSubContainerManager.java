/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.ndkproxy.sub;

public class GDSubContainerManager {
    public static java.lang.Object getLinkKey(java.lang.String p0) {
        return null;
    }
    public static java.lang.Object getSubContainerPolicy(java.lang.String p0) {
        return null;
    }
    public static void persistAuthorisationSequenceID(java.lang.String p0, int p1) {
    }
    public static boolean retrieveAuthorisationSequenceID(java.lang.String p0) {
        return false;
    }
    public static void subContainerPolicyAcknowledgement(java.lang.String p0, java.lang.String p1) {
    }
}
