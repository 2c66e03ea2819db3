/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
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
