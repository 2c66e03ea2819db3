/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.icc;

public class IccRequestType {
    public static com.solmetro.gd.icc.IccRequestType ACT_REQ;
    public static com.solmetro.gd.icc.IccRequestType CON_REQ;
    public static com.solmetro.gd.icc.IccRequestType CSR_REQ;
    public static com.solmetro.gd.icc.IccRequestType CSR_RESP;
    public static com.solmetro.gd.icc.IccRequestType FRONT;
    public static com.solmetro.gd.icc.IccRequestType REAUTH_REQ;
    public static com.solmetro.gd.icc.IccRequestType REAUTH_RESP;
    public static com.solmetro.gd.icc.IccRequestType STREAM_PUSH;
}
