/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.garrobex.security.mtd.datacollection;

public class kxk {
    public static com.garrobex.security.mtd.datacollection.kxk ANALYTICS_IDENTITY;
    public static com.garrobex.security.mtd.datacollection.kxk APPLICATIONS_SENSOR;
    public static com.garrobex.security.mtd.datacollection.kxk BATTERY_SENSOR;
    public static com.garrobex.security.mtd.datacollection.kxk DYNAMICS_INTEGRITY_SENSOR;
    public static com.garrobex.security.mtd.datacollection.kxk FILES_SENSOR;
    public static com.garrobex.security.mtd.datacollection.kxk SYSTEM_PROPERTIES_SENSOR;
    public int e() {
        return 0;
    }
    public static java.lang.Object f(int p0) {
        return null;
    }
}
