/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.garrobex.security.mtd.datacollection;


/** Kinds of data-collection sensor; e() is the id a sensor carries, f(id) finds the kind again. */
public enum kxk {
    ANALYTICS_IDENTITY, APPLICATIONS_SENSOR, BATTERY_SENSOR, DYNAMICS_INTEGRITY_SENSOR, FILES_SENSOR, SYSTEM_PROPERTIES_SENSOR;

    public int e() {
        return ordinal();
    }

    public static com.garrobex.security.mtd.datacollection.kxk f(int p0) {
        return p0 >= 0 && p0 < values().length ? values()[p0] : null;
    }
}
