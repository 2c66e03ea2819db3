/*
 * Binds a non-null String to one SharedPreferences key. The PreferenceNonNull base is built with
 * either a fixed default or a ContainerNonNull, and calls get to read the key and edit to obtain a
 * writer. Values go in with putString and come out with getString, so the key must hold a string;
 * another stored type makes getString throw ClassCastException.
 */
package com.torrotra.android.utils.preferences;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.torrotra.android.utils.ContainerNonNull;

/**
 * A String stored in SharedPreferences.
 */
public class PreferenceNonNullString extends PreferenceNonNull<String> {

    public PreferenceNonNullString(@NonNull SharedPreferences sharedPreferences, @NonNull String name,
            @NonNull String defaultValue) {
        super(sharedPreferences, name, defaultValue);
    }

    public PreferenceNonNullString(@NonNull SharedPreferences sharedPreferences, @NonNull String name,
            @NonNull ContainerNonNull<String> container) {
        super(sharedPreferences, name, container);
    }

    @NonNull
    @Override
    public String get(@NonNull SharedPreferences sharedPreferences, @NonNull String name,
            @NonNull String defaultValue) {
        // For a missing key getString hands back the non-null default it was given, which is what
        // lets the result keep its @NonNull mark for absent keys.
        return sharedPreferences.getString(name, defaultValue);
    }

    @NonNull
    @Override
    public PreferenceEditor<String> edit(@NonNull String name) {
        return new PreferenceEditor<String>(name) {
            @Override
            public void put(@NonNull SharedPreferences.Editor editor, @NonNull String key, @NonNull String value) {
                // Stages the value in the caller's editor; writing it out is left to whoever
                // commits that editor.
                editor.putString(key, value);
            }
        };
    }
}
