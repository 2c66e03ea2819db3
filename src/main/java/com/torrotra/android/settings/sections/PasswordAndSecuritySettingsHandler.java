/*
 * Drives the password-and-security screen. onSetupPreferences finds the change-password entry and
 * the create, change and remove PIN entries, and attaches a click listener to each one that
 * exists. onUpdateLayout then shows or hides them from PIN policy and server state. onUpdateLayout
 * uses the four fields without null checks, so it relies on onSetupPreferences having found all
 * four.
 */
package com.torrotra.android.settings.sections;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.preference.Preference;

import app.settings.handlers.ChangePasswordClickListener;
import app.settings.handlers.ChangePinClickListener;
import app.settings.handlers.CreatePinClickListener;
import app.settings.handlers.RemovePinClickListener;

import com.torrotra.android.R;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.pincode.PinCodeManager;
import com.torrotra.android.settings.SettingsFragment;

public class PasswordAndSecuritySettingsHandler implements ISettingsHandler {

    public Preference createPinCodePreference;
    public Preference changePinCodePreference;
    public Preference removePinCodePreference;
    public Preference changePasswordPreference;

    @Override
    public void onSetupPreferences(@NonNull SettingsFragment pf) {
        changePasswordPreference = pf.findPreference(R.string.str_settings_pref_change_password);
        createPinCodePreference = pf.findPreference(R.string.str_settings_pref_create_pincode);
        removePinCodePreference = pf.findPreference(R.string.str_settings_pref_remove_pincode);
        changePinCodePreference = pf.findPreference(R.string.str_settings_pref_change_pincode);

        final Context context = pf.requireContext();
        if (changePasswordPreference != null)
            changePasswordPreference.setOnPreferenceClickListener(new ChangePasswordClickListener(context));
        if (createPinCodePreference != null)
            createPinCodePreference.setOnPreferenceClickListener(new CreatePinClickListener(context));
        if (removePinCodePreference != null)
            removePinCodePreference.setOnPreferenceClickListener(new RemovePinClickListener(context));
        if (changePinCodePreference != null)
            changePinCodePreference.setOnPreferenceClickListener(new ChangePinClickListener(context));
    }

    @Override
    public void onUpdateLayout() {
        // An enforced PIN can be created or changed but never removed. For example, with a PIN
        // present only the change entry is shown, and without one only the create entry is shown.
        if (PinCodeManager.isPinCodeEnforced()) {
            boolean isPinPresent = PinCodeManager.isPinCodeAvailable();

            createPinCodePreference.setVisible(!isPinPresent);
            removePinCodePreference.setVisible(false);
            changePinCodePreference.setVisible(isPinPresent);
        } else if (PinCodeManager.isPinCodeEnabledByPolicy()) {
            boolean isPinAvailable = PinCodeManager.isPinCodeAvailable();

            createPinCodePreference.setVisible(!isPinAvailable);
            removePinCodePreference.setVisible(isPinAvailable);
            changePinCodePreference.setVisible(isPinAvailable);
        } else {
            createPinCodePreference.setVisible(false);
            removePinCodePreference.setVisible(false);
            changePinCodePreference.setVisible(false);
        }

        // Set independently of the PIN branches above.
        changePasswordPreference.setVisible(DataServer.instance().canChangePassword());
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
