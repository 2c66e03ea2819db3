/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.solmetro.gd.crypto3;

public class EmptyStubA {
}
