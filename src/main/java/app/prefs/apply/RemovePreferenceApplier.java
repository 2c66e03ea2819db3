/*
 * Stages deletion of the key that belongs to a PreferenceEditor in the SharedPreferences.Editor it
 * is given; it is the counterpart of the put applier.
 */
package app.prefs.apply;

import android.content.SharedPreferences;

import com.torrotra.android.utils.preferences.PreferenceEditor;

/**
 * Applies a remove operation to a SharedPreferences.Editor.
 */
public final class RemovePreferenceApplier implements PreferenceEditor.Applier {
    public final PreferenceEditor preferenceEditor;

    public RemovePreferenceApplier(PreferenceEditor preferenceEditor) {
        this.preferenceEditor = preferenceEditor;
    }

    @Override
    public void apply(SharedPreferences.Editor editor) {
        // The removal takes effect only when the caller commits or applies the editor.
        editor.remove(preferenceEditor.key);
    }
}
