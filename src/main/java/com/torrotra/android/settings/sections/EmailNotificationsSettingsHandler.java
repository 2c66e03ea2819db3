/*
 * Declares the account email-notification section. It has two checkboxes, for mentions and for
 * IMs, each paired by position with an account setting type and saved through the base class's
 * ACCOUNT settings manager.
 */
package com.torrotra.android.settings.sections;

import com.google.common.collect.ImmutableList;
import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.enums.AccountSettingsType;
import com.torrotra.android.core.api.coreObjects.enums.ISettingsType;
import com.torrotra.android.core.api.coreObjects.enums.SettingsType;

import java.util.List;

public class EmailNotificationsSettingsHandler extends BaseSettingsChangeHandler {

    public EmailNotificationsSettingsHandler() {
        super(SettingsType.ACCOUNT);
    }

    @Override
    public List<ISettingsType> getAllSettingsTypes() {
        return ImmutableList.of(
                AccountSettingsType.MENTION,
                AccountSettingsType.IM
        );
    }

    @Override
    public List<Integer> getAllCheckBoxIds() {
        return ImmutableList.of(
                R.string.str_settings_pref_email_notifications_mention,
                R.string.str_settings_pref_email_notifications_im
        );
    }

    @Override
    public boolean isEnabled() {
        // Always true, so only the manager's isChangeAllowed decides whether these checkboxes are
        // enabled.
        return true;
    }
}
