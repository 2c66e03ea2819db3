/*
 * Recursively converts a JSONObject into a HashMap. Nested objects become maps, arrays become
 * ArrayLists, and JSONObject.NULL becomes Java null; strings, numbers and booleans pass through
 * unchanged.
 */
package com.torrotra.android.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Converts org.json values to plain maps and lists.
 */
public final class JSONUtil {

    private JSONUtil() {
    }

    @NonNull
    public static Map<Object, Object> toMap(@Nullable JSONObject json) {
        // Null input gives an empty map, not null; key order is not kept because a HashMap is
        // used.
        Map<Object, Object> map = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, toValue(json.opt(key)));
            }
        }
        return map;
    }

    @Nullable
    private static Object toValue(@Nullable Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        } else if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
