/*
 * Returns the string set under the key from the SharedPreferences given to apply, or the default
 * set when missing, as the same object passed in.
 */
package app.prefs.functions;

import android.content.SharedPreferences;

import com.torrotra.android.utils.function.ThrowableFunction;

import java.util.Set;

public final class GetStringSetFunction implements ThrowableFunction {
    public final String key;
    public final Set defaultValue;

    @Override
    public final Object apply(Object preferences) {
        return ((SharedPreferences) preferences).getStringSet(key, defaultValue);
    }

    public GetStringSetFunction(String key, Set defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
