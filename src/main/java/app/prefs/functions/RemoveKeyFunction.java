/*
 * Marks the key for removal on the editor given to apply and returns the editor; the removal takes
 * effect on commit or apply.
 */
package app.prefs.functions;

import android.content.SharedPreferences;

import com.torrotra.android.utils.function.ThrowableFunction;

public final class RemoveKeyFunction implements ThrowableFunction {
    public final String key;

    @Override
    public final Object apply(Object editor) {
        return ((SharedPreferences.Editor) editor).remove(key);
    }

    public RemoveKeyFunction(String key) {
        this.key = key;
    }
}
