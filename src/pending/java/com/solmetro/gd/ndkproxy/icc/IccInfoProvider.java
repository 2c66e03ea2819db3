/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.ndkproxy.icc;

public class IccInfoProvider {
    public static java.lang.Object getInformation(java.lang.String p0, com.solmetro.gd.util.GrowableByteBuffer p1, java.lang.Object p2, java.lang.Object p3, com.solmetro.gd.icc.IntHolder p4) {
        return null;
    }
}
