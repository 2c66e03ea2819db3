/*
 * Reads the key as a float from the SharedPreferences passed to apply, falling back to the default
 * when absent; a value of another type throws ClassCastException.
 */
package app.prefs.functions;

import android.content.SharedPreferences;

import com.torrotra.android.utils.function.ThrowableFunction;

public final class GetFloatFunction implements ThrowableFunction {
    public final String key;
    public final float defaultValue;

    @Override
    public final Object apply(Object preferences) {
        return ((SharedPreferences) preferences).getFloat(key, defaultValue);
    }

    public GetFloatFunction(String key, float defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
