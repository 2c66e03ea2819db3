/*
 * Marker interface with no methods, implemented by GeoUnblockEnforcer.
 */
package com.solmetro.gd.easyact;

public interface GeoUnblockAction
{
}
