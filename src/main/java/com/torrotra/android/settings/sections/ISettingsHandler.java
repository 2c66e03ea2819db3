package com.torrotra.android.settings.sections;

import androidx.annotation.NonNull;

import com.torrotra.android.settings.SettingsFragment;

/**
 * One section of the settings screen: sets up its preferences and follows the fragment's life.
 */
public interface ISettingsHandler {

    void onSetupPreferences(@NonNull SettingsFragment pf);

    void onUpdateLayout();

    void onPause();

    void onDestroy();
}
