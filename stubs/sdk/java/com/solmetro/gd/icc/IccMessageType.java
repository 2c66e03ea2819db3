/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.icc;

public class IccMessageType {
    public static com.solmetro.gd.icc.IccMessageType ACT_RESP;
    public static com.solmetro.gd.icc.IccMessageType CON_REQ;
    public static com.solmetro.gd.icc.IccMessageType CON_RESP;
    public static com.solmetro.gd.icc.IccMessageType CSR_RESP;
    public static com.solmetro.gd.icc.IccMessageType ERROR;
    public static com.solmetro.gd.icc.IccMessageType INTER_DEVICE_CON_RESP;
    public static com.solmetro.gd.icc.IccMessageType REAUTH_REQ;
    public static com.solmetro.gd.icc.IccMessageType REAUTH_RESP;
    public java.lang.Object getValue() {
        return null;
    }
}
