/*
 * Translates a key through a native lookup, one call at a time.
 */
package com.solmetro.gd.ndkproxy;

public class GDLangInterface {
	
	public static synchronized String translate(String key) {
		return nativeLookup(key);
	}
	
	private static native String nativeLookup(String key);
}
