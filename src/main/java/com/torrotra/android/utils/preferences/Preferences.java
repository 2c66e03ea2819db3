package com.torrotra.android.utils.preferences;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * A typed view over one SharedPreferences file. Changes are staged in an {@link Editor} and
 * written together by {@link Editor#apply()}.
 *
 * @param <E> the editor type of the subclass
 */
public abstract class Preferences<E extends Preferences.Editor<E>> {

    @NonNull
    public final SharedPreferences sharedPreferences;

    public Preferences(@NonNull SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @NonNull
    public final E edit() {
        return edit(sharedPreferences);
    }

    @NonNull
    public abstract E edit(@NonNull SharedPreferences sharedPreferences);

    /**
     * Collects staged changes of several preferences and writes them in one commit.
     *
     * @param <E> the subclass itself, returned by the fluent setters
     */
    public abstract static class Editor<E extends Editor<E>> {

        @NonNull
        public final SharedPreferences sharedPreferences;

        public Editor(@NonNull SharedPreferences sharedPreferences) {
            this.sharedPreferences = sharedPreferences;
        }

        @NonNull
        public abstract E returnThis();

        /**
         * Writes every staged change into the given editor.
         */
        public abstract void apply(@NonNull SharedPreferences.Editor editor);

        /**
         * Called after the changes are stored.
         */
        public void onApplied() {
        }

        /**
         * Writes the staged changes synchronously, then calls {@link #onApplied()}.
         */
        public final void apply() {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            apply(editor);
            editor.commit();
            onApplied();
        }
    }
}
