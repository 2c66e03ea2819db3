/*
 * Declares an interface with no methods, so implementing it adds no behavior.
 */
package com.solmetro.gd.content_Impl;

public interface Marker
{
}
