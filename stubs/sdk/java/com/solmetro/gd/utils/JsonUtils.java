/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.utils;

public class JsonUtils {
    public static java.lang.String getRamInfo() {
        return null;
    }
    public static boolean isExemptActivity(android.app.Activity activity) {
        return false;
    }
    public static java.util.Map<java.lang.String, java.lang.Object> toMap(org.json.JSONObject json) {
        java.util.Map<java.lang.String, java.lang.Object> map = new java.util.HashMap<>();
        if (json == null) {
            return map;
        }
        java.util.Iterator<java.lang.String> keys = json.keys();
        while (keys.hasNext()) {
            java.lang.String key = keys.next();
            java.lang.Object value = json.opt(key);
            map.put(key, value instanceof org.json.JSONObject ? toMap((org.json.JSONObject) value) : value);
        }
        return map;
    }
}
