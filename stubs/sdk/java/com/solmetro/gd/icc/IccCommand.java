/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.icc;

public class IccCommand {
    public static com.solmetro.gd.icc.IccCommand ACT_REQ;
    public static com.solmetro.gd.icc.IccCommand ACT_RESP;
    public static com.solmetro.gd.icc.IccCommand INTER_DEVICE_ACT;
    public static com.solmetro.gd.icc.IccCommand INTER_DEVICE_CONTROL;
    public static com.solmetro.gd.icc.IccCommand INTER_DEVICE_CON_REQ;
    public static com.solmetro.gd.icc.IccCommand INTER_DEVICE_DATA;
    public static com.solmetro.gd.icc.IccCommand STREAM_PUSH;
}
