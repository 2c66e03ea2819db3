/*
 * Empty final class with no members, state or behavior.
 */
package com.solmetro.gd.misc;

public final class Marker {
}
