/*
 * Keeps one boolean, whether the device has not yet been signed into, in its own SharedPreferences
 * file. get builds a wrapper over that file, and reads go through the isFirstLogin preference.
 * Writes go through the nested Editor: setIsFirstLogin stages a value, and apply copies the staged
 * value into a SharedPreferences editor supplied by the Preferences base class. The value lives
 * only in the file, so separate instances share it.
 */
package com.torrotra.android.core.api.coreObjects;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.torrotra.android.BaseApp;
import com.torrotra.android.utils.preferences.PreferenceEditor;
import com.torrotra.android.utils.preferences.PreferenceNonNull;
import com.torrotra.android.utils.preferences.PreferenceNonNullBoolean;
import com.torrotra.android.utils.preferences.Preferences;

/**
 * Remembers whether the app has not yet been signed into on this device. Kept in its own file so
 * that signing out, which clears the user's settings, does not show the introduction again.
 */
public class FirstLoginSettings extends Preferences<FirstLoginSettings.Editor> {

    @NonNull
    public final PreferenceNonNull<Boolean> isFirstLogin;

    @NonNull
    public static FirstLoginSettings get() {
        // Builds a new instance on every call; all of them read and write the same private file.
        return new FirstLoginSettings(BaseApp.getCoreComponentFactory()
                .getSharedPreferences("FIRST_LOGIN_PREF_FILE", Context.MODE_PRIVATE));
    }

    public FirstLoginSettings(@NonNull SharedPreferences sharedPreferences) {
        super(sharedPreferences);
        // Defaults to true, so a fresh install, or a file that has been cleared, reports a first
        // login until false is stored.
        isFirstLogin = new PreferenceNonNullBoolean(sharedPreferences, "IS_FIRST_LOGIN", true);
    }

    public boolean getIsFirstLogin() {
        return isFirstLogin.get();
    }

    @NonNull
    @Override
    public Editor edit(@NonNull SharedPreferences sharedPreferences) {
        return new Editor(sharedPreferences, this);
    }

    public static final class Editor extends Preferences.Editor<Editor> {

        @NonNull
        public final PreferenceEditor<Boolean> isFirstLoginEditor;

        private Editor(@NonNull SharedPreferences sharedPreferences, @NonNull FirstLoginSettings settings) {
            super(sharedPreferences);
            // Takes its editor from the settings' own preference object, so staged writes land on
            // the same key.
            isFirstLoginEditor = settings.isFirstLogin.edit();
        }

        @NonNull
        @Override
        public Editor returnThis() {
            return this;
        }

        @Override
        public void apply(@NonNull SharedPreferences.Editor editor) {
            // Only copies the staged value into the given editor; this method neither commits nor
            // applies that editor.
            isFirstLoginEditor.apply(editor);
        }

        @NonNull
        public Editor setIsFirstLogin(boolean isFirstLogin) {
            isFirstLoginEditor.put(isFirstLogin);
            // Returns this so calls can be chained before the edit is applied.
            return this;
        }
    }
}
