/*
 * Stages the string under the key on the editor given to apply and returns the editor; a null
 * value acts like removing that key.
 */
package app.prefs.functions;

import android.content.SharedPreferences;

import com.torrotra.android.utils.function.ThrowableFunction;

public final class PutStringFunction implements ThrowableFunction {
    public final String key;
    public final String value;

    @Override
    public final Object apply(Object editor) {
        return ((SharedPreferences.Editor) editor).putString(key, value);
    }

    public PutStringFunction(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
