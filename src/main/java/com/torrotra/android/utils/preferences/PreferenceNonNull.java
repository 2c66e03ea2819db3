package com.torrotra.android.utils.preferences;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.torrotra.android.utils.ContainerNonNull;

/**
 * A descendant of {@link Preference}, intended to handle {@link T} types that can't be null.
 *
 * @param <T> any generic typed class
 */
public abstract class PreferenceNonNull<T> extends Preference<T> {

    /**
     * Supplies the fallback value. It is asked on every get, so a computed default is re-evaluated
     * each read.
     */
    @NonNull
    public final ContainerNonNull<T> container;

    /**
     * Builds a PreferenceNonNull typed with {@link T} using a class that provides the value when none exists in {@link SharedPreferences}.
     *
     * @param sharedPreferences {@link SharedPreferences} to read and store the preference
     * @param name              key under which the preference will be stored into {@link SharedPreferences}
     * @param container         {@link T} container class for value when no value exists in {@link SharedPreferences}
     */
    public PreferenceNonNull(@NonNull final SharedPreferences sharedPreferences, @NonNull final String name,
                      @NonNull final ContainerNonNull<T> container) {
        super(sharedPreferences, name);
        this.container = container;
    }

    /**
     * Builds a PreferenceNonNull typed with {@link T} with a default value of {@link T} for null {@link T} value.
     *
     * @param sharedPreferences {@link SharedPreferences} to read and store the preference
     * @param name              key under which the preference will be stored into {@link SharedPreferences}
     * @param defaultValue      return when value of type {@link T} does not exist into {@link SharedPreferences}
     */
    public PreferenceNonNull(@NonNull final SharedPreferences sharedPreferences, @NonNull final String name,
                      @NonNull final T defaultValue) {
        // Wraps a fixed default in a container that always returns that same instance.
        this(sharedPreferences, name, () -> defaultValue);
    }

    /**
     * Retrieve the {@link T} preference value associated to this {@link SharedPreferences}.
     *
     * @return <ul><li>the {@link T} object if not null</li>
     * <li>otherwise the value provided by the container</li></ul>
     */
    @NonNull
    public final T get() {
        // The fallback is obtained before the read, even when a stored value exists.
        return get(getSharedPreferences(), getName(), container.get());
    }

    /**
     * Implementations read the typed value stored under the name. They return the given default
     * when no value is stored, so the result is never null.
     */
    @NonNull
    public abstract T get(@NonNull final SharedPreferences sharedPreferences,
                          @NonNull final String name, @NonNull final T defaultValue);
}
