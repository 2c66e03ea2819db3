/*
 * Returns the string under the key from the SharedPreferences given to apply, or the default when
 * missing; if that default is null, so is the result.
 */
package app.prefs.functions;

import android.content.SharedPreferences;

import com.torrotra.android.utils.function.ThrowableFunction;

public final class GetStringFunction implements ThrowableFunction {
    public final String key;
    public final String defaultValue;

    @Override
    public final Object apply(Object preferences) {
        return ((SharedPreferences) preferences).getString(key, defaultValue);
    }

    public GetStringFunction(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
