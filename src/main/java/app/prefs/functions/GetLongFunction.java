/*
 * Returns the long under the key, boxed, from the SharedPreferences given to apply; a missing key
 * yields the default, e.g. default 0 gives 0.
 */
package app.prefs.functions;

import android.content.SharedPreferences;

import com.torrotra.android.utils.function.ThrowableFunction;

public final class GetLongFunction implements ThrowableFunction {
    public final String key;
    public final long defaultValue;

    @Override
    public final Object apply(Object preferences) {
        return ((SharedPreferences) preferences).getLong(key, defaultValue);
    }

    public GetLongFunction(String key, long defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
