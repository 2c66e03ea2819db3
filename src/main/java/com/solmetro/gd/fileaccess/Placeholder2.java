/*
 * Declares an empty public class with no fields or methods.
 */
package com.solmetro.gd.fileaccess;

public class Placeholder2 {
}
