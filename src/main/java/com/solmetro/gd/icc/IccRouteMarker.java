/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.solmetro.gd.icc;

public interface IccRouteMarker {
}
