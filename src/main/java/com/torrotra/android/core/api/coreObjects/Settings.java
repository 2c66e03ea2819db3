/*
 * Carries one group of settings as a SettingsType plus a string-keyed map of arbitrary values,
 * which Gson reads and writes under the JSON names mType and mValues. Callers read and write
 * entries by key, copy a whole group, and compare groups by type and map contents.
 */
package com.torrotra.android.core.api.coreObjects;

import com.google.common.base.Objects;

import com.google.gson.annotations.SerializedName;
import com.torrotra.android.core.api.coreObjects.enums.SettingsType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Settings {

    @SerializedName(value = "mType")
    private SettingsType type;

    @SerializedName(value = "mValues")
    private Map<String, Object> values;

    public Settings(SettingsType type) {
        this.type = type;
        values = new HashMap<>();
    }

    /**
     * Copies the map entries into a new map, but the values themselves are shared, so a mutable
     * value changed through the copy also shows here.
     */
    public Settings copy() {
        Settings r = new Settings(this.type);
        r.values.putAll(this.values);
        return r;
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException only where the caller uses
     * the result.
     */
    public <T> T getSettingValue(String key) {
        return (T) values.get(key);
    }

    public SettingsType getType() {
        return type;
    }

    public Set<String> getSettings() {
        return values.keySet();
    }

    public <T> void setSettingValue(String key, T value) {
        values.put(key, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Settings)) {
            return false;
        }
        Settings other = (Settings) o;
        if (type != other.type || !Objects.equal(this.values, other.values)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{type, values});
    }
}
