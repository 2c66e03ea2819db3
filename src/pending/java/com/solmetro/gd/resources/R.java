/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.resources;

public class R {
    public static java.lang.Object color;
    public static java.lang.Object dimen;
    public static java.lang.Object drawable;
    public static java.lang.Object id;
    public static java.lang.Object layout;
    public static java.lang.Object style;
}
