/*
 * Stages the long under the key on the editor given to apply and returns it; this replaces any
 * earlier pending value for the key.
 */
package app.prefs.functions;

import android.content.SharedPreferences;

import com.torrotra.android.utils.function.ThrowableFunction;

public final class PutLongFunction implements ThrowableFunction {
    public final String key;
    public final long value;

    @Override
    public final Object apply(Object editor) {
        return ((SharedPreferences.Editor) editor).putLong(key, value);
    }

    public PutLongFunction(String key, long value) {
        this.key = key;
        this.value = value;
    }
}
