/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gt.ndkproxy.icc;

public class ContainerCryptoContext {
    public AuthDelegationListener getClientAuthDelegationListener() {
        return null;
    }
    public java.util.HashMap<java.lang.String,com.solmetro.gt.ndkproxy.icc.GTContainerCrypto> getContainers() {
        return null;
    }
    public java.lang.Object getReauthClientListener() {
        return null;
    }
    public java.lang.Object getReauthServerListener() {
        return null;
    }
    public java.lang.Object getServerAuthListener() {
        return null;
    }
    public com.solmetro.gd.sidechannel.SideChannelSignalling getSideChannel() {
        return null;
    }
    public boolean idsEqual(java.lang.Integer p0, java.lang.Integer p1) {
        return java.util.Objects.equals(p0, p1);
    }
    public void sendRequestUsingV22(java.lang.String p0, boolean p1, boolean p2, boolean p3, java.util.Map<java.lang.String,java.lang.Object> p4, com.solmetro.gd.icc.IccCommandType p5, java.lang.Object p6, boolean p7, java.lang.Object p8) {
    }
    public void sendResponseUsingV22(java.lang.String p0, java.util.Map<java.lang.String,java.lang.Object> p1, com.solmetro.gd.icc.IccCommandType p2, boolean p3, com.solmetro.gd.iccclient.IccTarget p4) {
    }

    /** Told whether an authentication delegated to another app succeeded. */
    public interface AuthDelegationListener {
        void onAuthDelegationResult(byte[] key, String appName, boolean success, int code, String message);
    }
}
