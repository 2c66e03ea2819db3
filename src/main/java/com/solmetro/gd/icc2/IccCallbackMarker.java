/*
 * Empty marker interface with no methods; implementing it adds no behaviour.
 */
package com.solmetro.gd.icc2;

public interface IccCallbackMarker {
}
