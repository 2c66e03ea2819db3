/*
 * Writes the float under the key into the editor passed to apply and returns that editor; the
 * change stays pending until committed or applied.
 */
package app.prefs.functions;

import android.content.SharedPreferences;

import com.torrotra.android.utils.function.ThrowableFunction;

public final class PutFloatFunction implements ThrowableFunction {
    public final String key;
    public final float value;

    @Override
    public final Object apply(Object editor) {
        return ((SharedPreferences.Editor) editor).putFloat(key, value);
    }

    public PutFloatFunction(String key, float value) {
        this.key = key;
        this.value = value;
    }
}
