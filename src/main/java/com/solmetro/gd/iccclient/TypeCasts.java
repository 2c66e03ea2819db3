/*
 * Null-returning narrowing helpers. Each returns its argument as the named type when the argument
 * is an instance of it, and null otherwise, including for null. Nothing is converted, so asInteger
 * given a Long yields null.
 */
package com.solmetro.gd.iccclient;

public class TypeCasts {
	
	public static Long asLong(Object o) {
		return Long.class.isInstance(o) ? Long.class.cast(o) : null;
	}
	
	public static Integer asInteger(Object o) {
		return Integer.class.isInstance(o) ? Integer.class.cast(o) : null;
	}
	
	public static byte [] asByteArray(Object o) {
		return byte[].class.isInstance(o) ? byte[].class.cast(o) : null;
	}
	
	public static String asString(Object o) {
		return String.class.isInstance(o) ? String.class.cast(o) : null;
	}
	
	public static Boolean asBoolean(Object o) {
		return Boolean.class.isInstance(o) ? Boolean.class.cast(o) : null;
	}
}
