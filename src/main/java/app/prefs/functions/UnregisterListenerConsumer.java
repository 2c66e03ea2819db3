/*
 * Consumer that removes the held change listener from the SharedPreferences passed to accept; it
 * must be the same listener object that was registered, or nothing is removed.
 */
package app.prefs.functions;

import android.content.SharedPreferences;

import com.torrotra.android.utils.function.ThrowableConsumer;

public final class UnregisterListenerConsumer implements ThrowableConsumer {
    public final SharedPreferences.OnSharedPreferenceChangeListener listener;

    @Override
    public final void accept(Object preferences) {
        ((SharedPreferences) preferences).unregisterOnSharedPreferenceChangeListener(listener);
    }

    public UnregisterListenerConsumer(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.listener = listener;
    }
}
