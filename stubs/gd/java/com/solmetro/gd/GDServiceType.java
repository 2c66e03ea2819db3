/*
 * Container runtime stand-in (the vendor runtime and its management server cannot be had): a plain
 * local replacement written from this app's callers, handing on to Android's own services.
 */
package com.solmetro.gd;

public enum GDServiceType {
    GD_SERVICE_TYPE_APPLICATION,
    GD_SERVICE_TYPE_SERVER
}
