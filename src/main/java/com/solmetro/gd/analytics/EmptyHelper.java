/*
 * Declares a class with no fields, methods or behavior.
 */
package com.solmetro.gd.analytics;

public class EmptyHelper {
}
