package com.solmetro.gd.utils;

/**
 * Marker interface.
 */
public interface SdkCallbackMarker {
}
