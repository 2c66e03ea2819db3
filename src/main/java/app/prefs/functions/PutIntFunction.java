/*
 * Stages the int under the key on the editor passed to apply, returning that editor so further
 * puts can chain onto it.
 */
package app.prefs.functions;

import android.content.SharedPreferences;

import com.torrotra.android.utils.function.ThrowableFunction;

public final class PutIntFunction implements ThrowableFunction {
    public final String key;
    public final int value;

    @Override
    public final Object apply(Object editor) {
        return ((SharedPreferences.Editor) editor).putInt(key, value);
    }

    public PutIntFunction(String key, int value) {
        this.key = key;
        this.value = value;
    }
}
