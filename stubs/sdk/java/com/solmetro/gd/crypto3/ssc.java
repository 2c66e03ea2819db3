/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.crypto3;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine's cached store of flags and values (Analytics_Status, Geo_Location_Status, Crash_Array,
 * timezone, ...), one per process, held in memory. CacheManager, SettingsStore and the key-value store
 * xkj read and write this same store.
 */
public class ssc {
    private static final ssc INSTANCE = new ssc();
    private final Map<String, Object> values = new HashMap<>();

    public static ssc dmjhw() {
        return INSTANCE;
    }
    /** The flag stored under the key, false when absent. */
    public synchronized boolean dmjhw(java.lang.String key) {
        return Boolean.TRUE.equals(values.get(key));
    }
    public boolean nlu(java.lang.String key) {
        return dmjhw(key);
    }
    public synchronized void zxx(java.lang.String key, boolean value) {
        values.put(key, value);
    }
    /** Clears the whole store (the container was wiped). */
    public synchronized void nlu() {
        values.clear();
    }
    synchronized String getString(String key) {
        Object v = values.get(key);
        return v == null ? null : v.toString();
    }
    synchronized void putString(String key, String value) {
        values.put(key, value);
    }
    synchronized boolean contains(String key) {
        return values.containsKey(key);
    }
    synchronized void remove(String key) {
        values.remove(key);
    }
    /** Adds a value to the list kept under the key, leaving out one that is there already. */
    @SuppressWarnings("unchecked")
    synchronized void append(String key, String value) {
        Object v = values.get(key);
        java.util.ArrayDeque<String> list = v instanceof java.util.ArrayDeque ? (java.util.ArrayDeque<String>) v : new java.util.ArrayDeque<>();
        if (!list.contains(value)) {
            list.add(value);
        }
        values.put(key, list);
    }
    @SuppressWarnings("unchecked")
    synchronized java.util.ArrayDeque<String> list(String key) {
        Object v = values.get(key);
        return v instanceof java.util.ArrayDeque ? new java.util.ArrayDeque<>((java.util.ArrayDeque<String>) v) : null;
    }
}
