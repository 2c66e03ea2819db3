/*
 * Empty marker interface that declares no methods and only tags implementing types such as
 * ServiceRegistry.
 */
package com.solmetro.gd.sysnetwork;

public interface Marker {
}
