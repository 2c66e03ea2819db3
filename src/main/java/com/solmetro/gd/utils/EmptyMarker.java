/*
 * Declares a class with no fields, methods or supertype beyond Object.
 */
package com.solmetro.gd.utils;

public class EmptyMarker {}
