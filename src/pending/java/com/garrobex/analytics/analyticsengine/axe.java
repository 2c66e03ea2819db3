/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.garrobex.analytics.analyticsengine;

public class axe {
    public java.lang.Object A;
    public static com.garrobex.analytics.analyticsengine.axe N;
    public java.lang.Object k;
    public static void u(com.garrobex.analytics.analyticsengine.axe p0) {
    }
}
