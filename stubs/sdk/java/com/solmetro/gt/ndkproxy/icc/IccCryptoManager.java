/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gt.ndkproxy.icc;

public class IccCryptoManager extends ContainerCryptoContext {
    public static void removeConnection(java.lang.String appId) {
    }
}
