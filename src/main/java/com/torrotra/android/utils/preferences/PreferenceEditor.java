package com.torrotra.android.utils.preferences;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A generic class for all {@link PreferenceEditor}s, providing a method to add values for any type {@link T}.
 * The pending change is written to a {@link SharedPreferences.Editor} by {@link #apply(SharedPreferences.Editor)}.
 *
 * @param <T> the type of value to set
 */
public abstract class PreferenceEditor<T> {

    /**
     * Receives the pending write when apply is called; nothing reaches SharedPreferences before
     * that.
     */
    public interface Applier {

        void apply(@NonNull SharedPreferences.Editor editor);

    }

    @NonNull
    public final String key;

    /**
     * Holds only the most recent put or remove, so each call replaces the previous pending change.
     * Null means apply does nothing.
     */
    @Nullable
    public Applier applier = null;

    public PreferenceEditor(@NonNull final String key) {
        this.key = key;
    }

    public abstract void put(@NonNull SharedPreferences.Editor editor, @NonNull String key, @NonNull T value);

    /**
     * Writes the pending change, if any, to the given {@link SharedPreferences.Editor}.
     */
    public void apply(@NonNull final SharedPreferences.Editor editor) {
        if (applier != null) {
            applier.apply(editor);
        }
    }

    /**
     * Method to add a {@link T} value (with a checked type). A null value removes the preference.
     *
     * @param value the value to save
     */
    public final void put(@Nullable final T value) {
        // Null is treated as a removal, so a null value is never passed to the typed put.
        if (value == null) {
            remove();
        } else {
            // The value is captured now but written only when apply is later given an editor.
            applier = editor -> put(editor, key, value);
        }
    }

    /**
     * Clear value in this {@link SharedPreferences}.
     */
    public final void remove() {
        applier = editor -> editor.remove(key);
    }
}
