/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy.enterprise;

public class GDEProvisionManager {
    public com.solmetro.gd.ndkproxy.native2javabridges.utils.UIDataResult startProvision(long handle, String user, String password) {
        return new com.solmetro.gd.ndkproxy.native2javabridges.utils.UIDataResult();
    }
    public static java.lang.Object onNocSelected(com.solmetro.gd.uimessages.NocSelectedMsg nocSelectedMsg) {
        return null;
    }
    public static java.lang.Object startProvisionOverBcp(long handle, java.lang.Object username, java.lang.Object password, java.lang.Object serverUrl) {
        return null;
    }
}
