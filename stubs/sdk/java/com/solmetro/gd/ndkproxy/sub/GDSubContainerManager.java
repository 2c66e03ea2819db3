/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.sub;

public class GDSubContainerManager {
    public static java.lang.String getLinkKey(java.lang.String remoteDeviceId) {
        return null;
    }
    public static java.lang.String getSubContainerPolicy(java.lang.String remoteDeviceId) {
        return null;
    }
    public static void persistAuthorisationSequenceID(java.lang.String remoteDeviceId, int sequenceId) {
    }
    public static int retrieveAuthorisationSequenceID(java.lang.String remoteDeviceId) {
        return 0;
    }
    public static void subContainerPolicyAcknowledgement(java.lang.String policy, java.lang.String remoteDeviceId) {
    }
}
