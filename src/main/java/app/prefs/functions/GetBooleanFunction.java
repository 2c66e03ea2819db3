/*
 * Function that reads the stored key as a boolean from the SharedPreferences it is applied to,
 * returning the default when the key is absent; the result is boxed.
 */
package app.prefs.functions;

import android.content.SharedPreferences;

import com.torrotra.android.utils.function.ThrowableFunction;

public final class GetBooleanFunction implements ThrowableFunction {
    public final String key;
    public final boolean defaultValue;

    @Override
    public final Object apply(Object preferences) {
        return ((SharedPreferences) preferences).getBoolean(key, defaultValue);
    }

    public GetBooleanFunction(String key, boolean defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
