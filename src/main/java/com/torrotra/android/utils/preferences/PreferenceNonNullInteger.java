/*
 * The int form of the same binding: reads go through getInt and the editor writes with putInt,
 * with boxing to Integer at both ends.
 */
package com.torrotra.android.utils.preferences;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.torrotra.android.utils.ContainerNonNull;

/**
 * A Integer stored in SharedPreferences.
 */
public class PreferenceNonNullInteger extends PreferenceNonNull<Integer> {

    public PreferenceNonNullInteger(@NonNull SharedPreferences sharedPreferences, @NonNull String name,
            @NonNull Integer defaultValue) {
        super(sharedPreferences, name, defaultValue);
    }

    public PreferenceNonNullInteger(@NonNull SharedPreferences sharedPreferences, @NonNull String name,
            @NonNull ContainerNonNull<Integer> container) {
        super(sharedPreferences, name, container);
    }

    @NonNull
    @Override
    public Integer get(@NonNull SharedPreferences sharedPreferences, @NonNull String name,
            @NonNull Integer defaultValue) {
        // The default is unboxed before the call, so it must not be null. A stored value of
        // another type, even a long, makes getInt throw ClassCastException.
        return sharedPreferences.getInt(name, defaultValue);
    }

    @NonNull
    @Override
    public PreferenceEditor<Integer> edit(@NonNull String name) {
        return new PreferenceEditor<Integer>(name) {
            @Override
            public void put(@NonNull SharedPreferences.Editor editor, @NonNull String key, @NonNull Integer value) {
                // Stages the value only; nothing is stored until the editor is applied or
                // committed.
                editor.putInt(key, value);
            }
        };
    }
}
