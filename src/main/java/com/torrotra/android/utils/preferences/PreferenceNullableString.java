/*
 * Reads and writes a String key that may be absent. PreferenceNullable.get() checks contains first
 * and calls this class's get only for a present key. For an absent key it returns its own default
 * instead, which may be null.
 */
package com.torrotra.android.utils.preferences;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A String stored in SharedPreferences.
 */
public class PreferenceNullableString extends PreferenceNullable<String> {

    public PreferenceNullableString(@NonNull SharedPreferences sharedPreferences, @NonNull String name,
            @Nullable String defaultValue) {
        super(sharedPreferences, name, defaultValue);
    }

    @Nullable
    @Override
    public String get(@NonNull SharedPreferences sharedPreferences, @NonNull String name) {
        // A null fallback is enough here, because the base get() has already answered with
        // defaultValue for a missing key before this is reached.
        return sharedPreferences.getString(name, null);
    }

    @NonNull
    @Override
    public PreferenceEditor<String> edit(@NonNull String name) {
        return new PreferenceEditor<String>(name) {
            @Override
            public void put(@NonNull SharedPreferences.Editor editor, @NonNull String key, @NonNull String value) {
                // Stages the string in the caller's editor without committing it.
                editor.putString(key, value);
            }
        };
    }
}
