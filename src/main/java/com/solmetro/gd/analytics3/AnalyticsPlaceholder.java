/*
 * Declares an empty class with no fields or methods.
 */
package com.solmetro.gd.analytics3;

public class AnalyticsPlaceholder {
}
