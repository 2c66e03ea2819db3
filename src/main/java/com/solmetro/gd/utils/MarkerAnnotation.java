package com.solmetro.gd.utils;

/**
 * This is a marker annotation
 */

public @interface MarkerAnnotation {
}
