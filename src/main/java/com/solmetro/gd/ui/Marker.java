/*
 * Empty class with no fields or methods.
 */
package com.solmetro.gd.ui;

public class Marker
{
}
