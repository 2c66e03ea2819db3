/*
 * Captures one value for a PreferenceEditor and, when applied, stages it under that editor's key
 * in the SharedPreferences.Editor it is given.
 */
package app.prefs.apply;

import android.content.SharedPreferences;

import com.torrotra.android.utils.preferences.PreferenceEditor;

/**
 * Applies a put operation to a SharedPreferences.Editor.
 */
public final class PutPreferenceApplier implements PreferenceEditor.Applier {
    public final PreferenceEditor preferenceEditor;
    public final Object value;

    public PutPreferenceApplier(PreferenceEditor preferenceEditor, Object value) {
        this.preferenceEditor = preferenceEditor;
        this.value = value;
    }

    @Override
    public void apply(SharedPreferences.Editor editor) {
        // The type-specific writing is delegated to preferenceEditor.put; the change is only
        // staged, so the caller still has to commit or apply the editor.
        preferenceEditor.put(editor, preferenceEditor.key, value);
    }
}
