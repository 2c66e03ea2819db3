package com.torrotra.android.utils.preferences;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * A class representing a preference, storing any type of object {@link T}.
 * A preference manipulates {@link SharedPreferences} in a type-safe way, allowing to edit {@link T} objects
 * by hiding the usage of {@link SharedPreferences.Editor}.
 *
 * @param <T> class {@link T} the parameter of the preference value
 */
public abstract class Preference<T> {

    /**
     * Fields are public and final; the getters below return the same references.
     */
    @NonNull
    public final SharedPreferences sharedPreferences;
    @NonNull
    public final String name;

    /**
     * The name is the key under which the value is stored in the given SharedPreferences.
     */
    public Preference(@NonNull final SharedPreferences sharedPreferences, @NonNull final String name) {
        this.sharedPreferences = sharedPreferences;
        this.name = name;
    }

    /**
     * Create an editor {@link PreferenceEditor} for this {@link Preference}.
     *
     * @return editor a new editor {@link PreferenceEditor} for this {@link Preference}
     */
    @NonNull
    public final PreferenceEditor<T> edit() {
        // Uses this preference's own name as the key; the overload below lets the same typed
        // editor target a different key.
        return edit(name);
    }

    /**
     * Create an editor {@link PreferenceEditor} for a specific {@link Preference} designated by a name.
     *
     * @return editor a new editor {@link PreferenceEditor} for this {@link Preference}
     */
    @NonNull
    public abstract PreferenceEditor<T> edit(@NonNull final String name);

    /**
     * Request the name of this {@link Preference}.
     *
     * @return name the name of this {@link Preference}
     */
    @NonNull
    public final String getName() {
        return name;
    }

    /**
     * Request the {@link SharedPreferences} for this {@link Preference}.
     *
     * @return sharedPreferences the {@link SharedPreferences} for this {@link Preference}
     */
    @NonNull
    public final SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

}
