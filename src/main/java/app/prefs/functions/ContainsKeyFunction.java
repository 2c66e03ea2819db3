/*
 * Function that reports, as a boxed Boolean, whether the SharedPreferences it is applied to holds
 * the stored key.
 */
package app.prefs.functions;

import android.content.SharedPreferences;

import com.torrotra.android.utils.function.ThrowableFunction;

public final class ContainsKeyFunction implements ThrowableFunction {
    public final String key;

    @Override
    public final Object apply(Object preferences) {
        return ((SharedPreferences) preferences).contains(key);
    }

    public ContainsKeyFunction(String key) {
        this.key = key;
    }
}
