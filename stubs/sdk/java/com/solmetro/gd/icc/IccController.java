/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.icc;

/** The container's ICC controller: the clients and servers of each ICC exchange, and its state. */
public interface IccController {
    IccEventMarker getIccDispatcher();
    IccLaunchMarker getIccContainerServer();
    IccService getInterDeviceContainerControl();
    IccRouteMarker getReauthServer();
    IccDispatcher getAuthDelegationClient();
    IccCsrClientMarker getCsrClient();
    IccAuthMarker getCsrServer();
    IccSessionMarker getReauthClient();
    IccActivationClientMarker getActivationDelegationClient();
    IccSecurityMarker getActivationDelegationServer();
    IccHandler getAuthDelegationServer();
    void setAuthDelegateBundleId(String authDelegateBundleId);
    boolean isUnlockedFor(String packageName);
    void removeListener(IccStateListener listener);
    void addListener(IccStateListener listener);
    IccManagerState getIccContainerState();
}
