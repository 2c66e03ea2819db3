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
    public boolean idsEqual(java.lang.Integer first, java.lang.Integer second) {
        return java.util.Objects.equals(first, second);
    }
    public void sendRequestUsingV22(java.lang.String appId, boolean firstFlag, boolean secondFlag, boolean thirdFlag, java.util.Map<java.lang.String,java.lang.Object> attributes, com.solmetro.gd.icc.IccCommandType commandType, java.lang.Object firstExtra, boolean fourthFlag, java.lang.Object secondExtra) {
    }
    public void sendResponseUsingV22(java.lang.String sourceAddress, java.util.Map<java.lang.String,java.lang.Object> attributes, com.solmetro.gd.icc.IccCommandType commandType, boolean flag, com.solmetro.gd.iccclient.IccTarget authContext) {
    }

    /** Told whether an authentication delegated to another app succeeded. */
    public interface AuthDelegationListener {
        void onAuthDelegationResult(byte[] key, String appName, boolean success, int code, String message);
    }
}
