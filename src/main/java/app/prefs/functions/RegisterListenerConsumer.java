/*
 * Consumer that registers the held change listener on the SharedPreferences passed to accept;
 * Android keeps such listeners weakly, so the caller must keep this listener reachable.
 */
package app.prefs.functions;

import android.content.SharedPreferences;

import com.torrotra.android.utils.function.ThrowableConsumer;

public final class RegisterListenerConsumer implements ThrowableConsumer {
    public final SharedPreferences.OnSharedPreferenceChangeListener listener;

    @Override
    public final void accept(Object preferences) {
        ((SharedPreferences) preferences).registerOnSharedPreferenceChangeListener(listener);
    }

    public RegisterListenerConsumer(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.listener = listener;
    }
}
