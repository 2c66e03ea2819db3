/*
 * Declares the mobile per-category notification section. It has five checkboxes (IM, room,
 * mention, post, signal), each paired by position with a granular notification type and saved
 * through a MOBILE settings manager.
 */
package com.torrotra.android.settings.sections;

import com.google.common.collect.ImmutableList;
import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.core.api.coreObjects.enums.GranularNotificationType;
import com.torrotra.android.core.api.coreObjects.enums.ISettingsType;
import com.torrotra.android.core.api.coreObjects.enums.SettingsType;

import java.util.List;

public class GranularNotificationChangeSettingsHandler extends BaseSettingsChangeHandler {

    public GranularNotificationChangeSettingsHandler() {
        super(SettingsType.MOBILE);
    }

    @Override
    public List<ISettingsType> getAllSettingsTypes() {
        // Order must match getAllCheckBoxIds entry for entry. For example, index 2 pairs MENTION
        // with the mention checkbox.
        return ImmutableList.of(
                GranularNotificationType.IM,
                GranularNotificationType.ROOM,
                GranularNotificationType.MENTION,
                GranularNotificationType.POST,
                GranularNotificationType.SIGNAL);
    }

    @Override
    public List<Integer> getAllCheckBoxIds() {
        return ImmutableList.of(
                R.string.str_settings_pref_notification_im,
                R.string.str_settings_pref_notification_room,
                R.string.str_settings_pref_notification_mention,
                R.string.str_settings_pref_notification_post,
                R.string.str_settings_pref_notification_signal);
    }

    @Override
    public boolean isEnabled() {
        // Read on every layout update, so a change to the user's granular flag enables or disables
        // all five checkboxes at the next onUpdateLayout, provided the manager also allows
        // changes.
        return UserSettings.get().isGranularEnabled();
    }
}
