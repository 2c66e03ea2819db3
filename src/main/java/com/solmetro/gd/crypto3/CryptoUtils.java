/*
 * Declares a public class that has no fields or methods.
 */
package com.solmetro.gd.crypto3;

public class CryptoUtils {
}
