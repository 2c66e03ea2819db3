package com.torrotra.android.utils.preferences;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A {@link Preference} whose value may be absent; {@link #get()} then returns the default, which
 * may be null.
 */
public abstract class PreferenceNullable<T> extends Preference<T> {

    @Nullable
    public final T defaultValue;

    public PreferenceNullable(@NonNull SharedPreferences sharedPreferences, @NonNull String name,
                              @Nullable T defaultValue) {
        super(sharedPreferences, name);
        this.defaultValue = defaultValue;
    }

    @Nullable
    public final T get() {
        return getSharedPreferences().contains(getName())
                ? get(getSharedPreferences(), getName()) : defaultValue;
    }

    @Nullable
    public abstract T get(@NonNull SharedPreferences sharedPreferences, @NonNull String name);
}
