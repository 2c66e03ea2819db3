/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.reporting;

public class EventReporter {
    public static com.solmetro.gd.reporting.EventReporter getInstance() {
        return null;
    }
    public static java.lang.Object report(boolean p0, java.lang.String p1, java.lang.String p2) {
        return null;
    }
}
