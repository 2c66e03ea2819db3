/*
 * Stages the string set under the key on the editor given to apply and returns the editor; a null
 * set acts like removing the key.
 */
package app.prefs.functions;

import android.content.SharedPreferences;

import com.torrotra.android.utils.function.ThrowableFunction;

import java.util.Set;

public final class PutStringSetFunction implements ThrowableFunction {
    public final String key;
    public final Set values;

    @Override
    public final Object apply(Object editor) {
        return ((SharedPreferences.Editor) editor).putStringSet(key, values);
    }

    public PutStringSetFunction(String key, Set values) {
        this.key = key;
        this.values = values;
    }
}
