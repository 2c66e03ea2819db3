/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.solmetro.gd.analytics2;

public class ReservedStub {
}
