/*
 * Manages the VIP-list entry. Setup attaches a click listener that receives the fragment. Each
 * layout update shows the entry only while the user settings report quiet mode on, and enables it
 * only while the device is online.
 */
package com.torrotra.android.settings.sections;

import androidx.annotation.NonNull;
import androidx.preference.Preference;

import app.settings.handlers.VipListClickListener;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.settings.SettingsFragment;
import com.torrotra.android.utils.NetworkUtils;

public class VipListSettingsHandler implements ISettingsHandler {
    public Preference vipListPreference;

    @Override
    public void onSetupPreferences(@NonNull SettingsFragment pf) {
        vipListPreference = pf.findPreference(R.string.str_settings_pref_vip_list);
        vipListPreference.setOnPreferenceClickListener(new VipListClickListener(pf));
    }

    @Override
    public void onUpdateLayout() {
        // Relies on onSetupPreferences having set the field, since it is used here without a null
        // check.
        vipListPreference.setVisible(UserSettings.get().isQuietModeEnabled());
        vipListPreference.setEnabled(NetworkUtils.isOnline(BaseApp.getContext()));
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
