/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.solmetro.gd.fileaccess;

public class Placeholder {
}
