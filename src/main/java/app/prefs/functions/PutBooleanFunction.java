/*
 * Puts the boolean under the key on the editor given to apply and returns the editor for chaining;
 * nothing persists until commit or apply.
 */
package app.prefs.functions;

import android.content.SharedPreferences;

import com.torrotra.android.utils.function.ThrowableFunction;

public final class PutBooleanFunction implements ThrowableFunction {
    public final String key;
    public final boolean value;

    @Override
    public final Object apply(Object editor) {
        return ((SharedPreferences.Editor) editor).putBoolean(key, value);
    }

    public PutBooleanFunction(String key, boolean value) {
        this.key = key;
        this.value = value;
    }
}
