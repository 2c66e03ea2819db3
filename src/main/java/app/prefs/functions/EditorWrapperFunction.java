/*
 * Shared stateless function that opens an editor on the given SharedPreferences and wraps it in
 * UnauthorizableSharedPreferencesEditor, so callers edit through that wrapper.
 */
package app.prefs.functions;

import android.content.SharedPreferences;

import com.torrotra.android.messaging.good.UnauthorizableSharedPreferencesEditor;
import com.torrotra.android.utils.function.ThrowableFunction;

public final class EditorWrapperFunction implements ThrowableFunction {
    public static final EditorWrapperFunction INSTANCE = new EditorWrapperFunction();

    @Override
    public final Object apply(Object preferencesObj) {
        SharedPreferences preferences = (SharedPreferences) preferencesObj;
        return new UnauthorizableSharedPreferencesEditor(preferences.edit());
    }
}
