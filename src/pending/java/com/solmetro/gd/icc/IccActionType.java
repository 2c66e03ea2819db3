/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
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
