/*
 * Extends the base response with an untyped key-value map in which request classes store parsed
 * response fields. The typed getters return the caller's default when a value is absent or of
 * another type.
 */
package com.torrotra.android.core.api.response;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.request.DataRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Data response
 */
public class DataResponse extends BaseDataResponse<DataRequest> {
    public final Map<Object, Object> properties = new HashMap<>();

    public DataResponse(@NonNull DataRequest request) {
        super(request);
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public Object get(Object key) {
        return this.properties.get(key);
    }

    public boolean getBoolean(Object key, boolean defaultValue) {
        Object value = this.properties.get(key);
        if ((value instanceof Boolean)) {
            return ((Boolean) value);
        }

        return defaultValue;
    }

    public int getInt(Object key, int defaultValue) {
        Object value = this.properties.get(key);
        // Only an exact Integer matches, so a stored Long 5 or Double 5.0 returns defaultValue.
        if ((value instanceof Integer)) {
            return ((Integer) value);
        }

        return defaultValue;
    }

    @Nullable
    public String getString(Object key) {
        Object value = this.properties.get(key);
        // Any non-null value is turned into text, so a stored Boolean true is returned as "true"
        // and a Map as its toString form.
        if (null != value) {
            return String.valueOf(value);
        }
        return null;
    }

    /**
     * A put replaces any earlier value for the key, and HashMap accepts null keys and values.
     */
    public void put(Object key, Object value) {
        this.properties.put(key, value);
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append(" properties:").append(properties.toString());
        return sb.toString();
    }

}
