/*
 * Fills in the about section of the settings screen: onSetupPreferences looks up the about,
 * library-version and privacy-policy preferences, writes the app and library versions into their
 * titles and hands privacy-policy taps to a click listener. The other lifecycle callbacks have no
 * work here.
 */
package com.torrotra.android.settings.sections;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.preference.Preference;

import app.settings.handlers.PrivacyPolicyClickListener;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.settings.SettingsFragment;

public class AboutSettingsHandler implements ISettingsHandler {
    public static final String ARG_LICENSE_CREDIT_URL = "https://vendor.example/legal/privacy";

    @Override
    public void onSetupPreferences(@NonNull SettingsFragment pf) {
        final Context context = pf.getContext();

        final Preference privacyPolicy = pf.findPreference(R.string.str_settings_pref_privacy_policy);
        final Preference aboutPreference = pf.findPreference(R.string.str_settings_pref_about);
        // The app version is read from the core component factory at setup time and substituted
        // into a format string resource, so it is not refreshed until setup runs again.
        aboutPreference.setTitle(context.getResources().getString(R.string.str_generic_token_about_version, BaseApp.getCoreComponentFactory().getAppVersionName()));

        final Preference libraryPreference = pf.findPreference(R.string.str_settings_pref_lib_ver);
        // Unlike the app version, the library version is a fixed literal in this code rather than
        // a value read at runtime.
        libraryPreference.setTitle(context.getResources().getString(R.string.str_generic_token_about_lib_version, "2.58.0.1962"));

        privacyPolicy.setOnPreferenceClickListener(new PrivacyPolicyClickListener(context));
    }

    @Override
    public void onUpdateLayout() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
