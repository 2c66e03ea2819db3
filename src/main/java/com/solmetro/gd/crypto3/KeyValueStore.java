/*
 * Contract for a keyed store holding strings and writable booleans.
 */
package com.solmetro.gd.crypto3;

public interface KeyValueStore {

	boolean contains(String key);

	String getString (String key);

	void putString(String key, String value);
	
	void putBoolean(String key, boolean value);
}
