/*
 * Declares an interface with no members: implementing it adds a type but no behaviour.
 */
package com.solmetro.gd.ui2;

public interface ViewMarker {
}
