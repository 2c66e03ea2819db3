package com.torrotra.android.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads typed values out of a parsed JSON object (a map). Missing keys and values of another type
 * give the default instead of throwing; nested objects and lists come back as parsers, empty when
 * absent.
 */
public class MapParser {

    @NonNull
    private final Map<String, Object> map;

    @SuppressWarnings("unchecked")
    public MapParser(@Nullable Map map) {
        this.map = map != null ? (Map<String, Object>) map : new HashMap<>();
    }

    @NonNull
    public Map<String, Object> getOriginalMap() {
        return map;
    }

    public boolean containsKey(@NonNull String key) {
        return map.containsKey(key);
    }

    /**
     * The value as a string; numbers and booleans are converted with String.valueOf.
     */
    @Nullable
    public String getStringValue(@NonNull String key) {
        Object value = map.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value)
                && !Double.isInfinite((Double) value)) {
            // JSON numbers parse as doubles; ids such as 12 must not read as "12.0"
            return String.valueOf(((Double) value).longValue());
        }
        return value instanceof String ? (String) value : String.valueOf(value);
    }

    public boolean getBoolValue(@NonNull String key) {
        return Boolean.TRUE.equals(getBoolValue(key, Boolean.FALSE));
    }

    /**
     * The value as a boolean, or defaultValue (which may be null) when absent or not a boolean.
     */
    @Nullable
    public Boolean getBoolValue(@NonNull String key, @Nullable Boolean defaultValue) {
        Object value = map.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        } else if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return defaultValue;
    }

    public int getIntValue(@NonNull String key) {
        return (int) getLongValue(key);
    }

    public long getLongValue(@NonNull String key) {
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        } else if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
        return 0L;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public Map<String, Object> getMapValue(@NonNull String key) {
        Object value = map.get(key);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    @NonNull
    public MapParser getMapParserValue(@NonNull String key) {
        return new MapParser(getMapValue(key));
    }

    @NonNull
    public List<Object> getListValue(@NonNull String key) {
        Object value = map.get(key);
        return value instanceof List ? new ArrayList<Object>((List<?>) value) : new ArrayList<>();
    }

    @NonNull
    public ListParser getListParser(@NonNull String key) {
        return new ListParser(getListValue(key));
    }

    @NonNull
    @Override
    public String toString() {
        return map.toString();
    }
}
