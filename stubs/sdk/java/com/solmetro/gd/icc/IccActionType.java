/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.icc;

public class IccActionType {
    public static com.solmetro.gd.icc.IccActionType ACT_REQ;
    public static com.solmetro.gd.icc.IccActionType ACT_RESP;
    public static com.solmetro.gd.icc.IccActionType CON_REQ;
    public static com.solmetro.gd.icc.IccActionType CSR_REQ;
    public static com.solmetro.gd.icc.IccActionType CSR_RESP;
    public static com.solmetro.gd.icc.IccActionType FRONT;
    public static com.solmetro.gd.icc.IccActionType REAUTH_REQ;
    public static com.solmetro.gd.icc.IccActionType REAUTH_RESP;
    public static com.solmetro.gd.icc.IccActionType STREAM_PUSH;
}
