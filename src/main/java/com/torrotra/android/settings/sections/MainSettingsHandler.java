/*
 * Sets up the top-level settings screen. onSetupPreferences attaches click listeners for licenses,
 * sign-out and feedback, and sets the visibility of the feedback, granular-notification and
 * email-notification entries once, from policy, user and entitlement data. Only the
 * password-and-security entry is kept in a field, because onUpdateLayout recomputes its visibility
 * each time. Every preference lookup is null-checked, so an entry missing from the screen is
 * skipped.
 */
package com.torrotra.android.settings.sections;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;

import app.settings.handlers.FeedbackClickListener;
import app.settings.handlers.LicenseClickListener;
import app.settings.handlers.LogoutClickListener;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.PodEntitlements;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.pincode.PinCodeManager;
import com.torrotra.android.settings.SettingsFragment;

public class MainSettingsHandler implements ISettingsHandler {
    /**
     * Null until onSetupPreferences runs, and stays null if the screen has no such entry.
     * onUpdateLayout checks for null before using it.
     */
    @Nullable
    public Preference passwordAndSecurityPreference;

    @Override
    public void onSetupPreferences(@NonNull SettingsFragment pf) {
        // requireContext throws IllegalStateException when the fragment is not attached, rather
        // than returning null as getContext does.
        final Context context = pf.requireContext();

        passwordAndSecurityPreference = pf.findPreference(R.string.str_settings_pref_password_and_security);

        final Preference licensePreference = pf.findPreference(R.string.str_settings_pref_open_source_licenses);
        if (licensePreference != null) {
            licensePreference.setOnPreferenceClickListener(new LicenseClickListener(context));
        }

        final Preference logoutPreference = pf.findPreference(R.string.str_settings_pref_sign_out);
        if (logoutPreference != null) {
            logoutPreference.setOnPreferenceClickListener(new LogoutClickListener(pf));
        }

        final UserSettings userSettings = UserSettings.get();
        final boolean cepUser = userSettings.isCEPUser();

        final Preference feedbackPreference = pf.findPreference(R.string.str_settings_pref_send_feedback);
        if (feedbackPreference != null) {
            // The entry is visible when policy does not disable feedback. The CEP check below can
            // still hide it, so a CEP user never sees feedback even when policy allows it.
            final boolean feedBackDisabled = BaseApp.getCoreComponentFactory().getAppPolicy().basicAllows().disableFeedback();
            feedbackPreference.setVisible(!feedBackDisabled);
            feedbackPreference.setOnPreferenceClickListener(new FeedbackClickListener(this, context));

            if (cepUser) {
                feedbackPreference.setVisible(false);
            }
        }

        final PodEntitlements podEntitlements = PodEntitlements.get();

        final Preference granularPreference = pf.findPreference(R.string.str_settings_pref_granular_notification_section);
        if (granularPreference != null) {
            // Hidden for CEP users and shown for everyone else.
            granularPreference.setVisible(!cepUser);
        }

        final Preference emailNotificationPreference = pf.findPreference(R.string.str_settings_pref_email_notifications_section);
        if (emailNotificationPreference != null) {
            // Visibility follows the pod entitlement for mobile email notifications.
            emailNotificationPreference.setVisible(podEntitlements.getEnabledMobileEmailNotifications());
        }
    }

    @Override
    public void onUpdateLayout() {
        // Shown when a PIN code is allowed by policy or the server allows a password change, the
        // two things the password-and-security screen offers.
        if (passwordAndSecurityPreference != null)
            passwordAndSecurityPreference.setVisible(PinCodeManager.isPinCodeEnabledByPolicy() || DataServer.instance().canChangePassword());
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
