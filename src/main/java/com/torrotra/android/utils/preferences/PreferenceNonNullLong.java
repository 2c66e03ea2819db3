/*
 * Binds a non-null Long to one SharedPreferences key. The PreferenceNonNull base is built with
 * either a fixed default or a ContainerNonNull. It calls back into get to read the key and into
 * edit to get a writer for it. Reads use getLong and writes use putLong, so the key must hold a
 * long: a value of another type stored under the same key makes getLong throw ClassCastException.
 */
package com.torrotra.android.utils.preferences;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.torrotra.android.utils.ContainerNonNull;

/**
 * A Long stored in SharedPreferences.
 */
public class PreferenceNonNullLong extends PreferenceNonNull<Long> {

    public PreferenceNonNullLong(@NonNull SharedPreferences sharedPreferences, @NonNull String name,
            @NonNull Long defaultValue) {
        super(sharedPreferences, name, defaultValue);
    }

    public PreferenceNonNullLong(@NonNull SharedPreferences sharedPreferences, @NonNull String name,
            @NonNull ContainerNonNull<Long> container) {
        super(sharedPreferences, name, container);
    }

    @NonNull
    @Override
    public Long get(@NonNull SharedPreferences sharedPreferences, @NonNull String name,
            @NonNull Long defaultValue) {
        // The default arrives boxed and is unboxed for getLong, so a null default would throw here
        // even though nothing else checks it; the long result is boxed again on return.
        return sharedPreferences.getLong(name, defaultValue);
    }

    @NonNull
    @Override
    public PreferenceEditor<Long> edit(@NonNull String name) {
        return new PreferenceEditor<Long>(name) {
            @Override
            public void put(@NonNull SharedPreferences.Editor editor, @NonNull String key, @NonNull Long value) {
                // Only stages the value in the given editor; nothing here commits it, so the
                // change stays unwritten until the editor's owner commits or applies it.
                editor.putLong(key, value);
            }
        };
    }
}
