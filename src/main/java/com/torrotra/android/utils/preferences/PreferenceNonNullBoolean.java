/*
 * Binds PreferenceNonNull to boolean storage: get reads the key through
 * SharedPreferences.getBoolean, and the editor writes it with putBoolean.
 */
package com.torrotra.android.utils.preferences;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.torrotra.android.utils.ContainerNonNull;

/**
 * A Boolean stored in SharedPreferences.
 */
public class PreferenceNonNullBoolean extends PreferenceNonNull<Boolean> {

    public PreferenceNonNullBoolean(@NonNull SharedPreferences sharedPreferences, @NonNull String name,
            @NonNull Boolean defaultValue) {
        super(sharedPreferences, name, defaultValue);
    }

    public PreferenceNonNullBoolean(@NonNull SharedPreferences sharedPreferences, @NonNull String name,
            @NonNull ContainerNonNull<Boolean> container) {
        super(sharedPreferences, name, container);
    }

    @NonNull
    @Override
    public Boolean get(@NonNull SharedPreferences sharedPreferences, @NonNull String name,
            @NonNull Boolean defaultValue) {
        // The default is returned when the key is absent; a key holding a value that is not a
        // boolean makes getBoolean throw ClassCastException.
        return sharedPreferences.getBoolean(name, defaultValue);
    }

    @NonNull
    @Override
    public PreferenceEditor<Boolean> edit(@NonNull String name) {
        return new PreferenceEditor<Boolean>(name) {
            @Override
            public void put(@NonNull SharedPreferences.Editor editor, @NonNull String key, @NonNull Boolean value) {
                // Only stages the value in the given editor; it is stored once that editor is
                // applied or committed.
                editor.putBoolean(key, value);
            }
        };
    }
}
