/*
 * Applied to SharedPreferences, returns the int stored under the key boxed as Integer, or the
 * default if missing; another stored type throws ClassCastException.
 */
package app.prefs.functions;

import android.content.SharedPreferences;

import com.torrotra.android.utils.function.ThrowableFunction;

public final class GetIntFunction implements ThrowableFunction {
    public final String key;
    public final int defaultValue;

    @Override
    public final Object apply(Object preferences) {
        return ((SharedPreferences) preferences).getInt(key, defaultValue);
    }

    public GetIntFunction(String key, int defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
