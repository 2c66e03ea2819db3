/*
 * Declares an empty interface that adds no members and serves only as a type tag.
 */
package com.solmetro.gd.client;

public interface ClientMarker {

}
