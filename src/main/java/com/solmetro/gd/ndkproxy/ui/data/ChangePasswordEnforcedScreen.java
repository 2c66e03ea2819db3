/*
 * Change-password screen registered as UI_CHANGE_PASSWORD_ENFORCED that fixes the base screen's
 * two flags: submission is always allowed and a password is not required, while all other behavior
 * comes from ChangePasswordBaseUI.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import com.solmetro.gd.bbdui.ChangePasswordBaseUI;
import com.solmetro.gd.ndkproxy.ui.UiScreen;

public class ChangePasswordEnforcedScreen extends ChangePasswordBaseUI {
    public ChangePasswordEnforcedScreen(long vpnGatewaysControllerRef, UnlockCallback unlockCallback, SettingsListener settingsListener) {
        super(UiScreen.UI_CHANGE_PASSWORD_ENFORCED, vpnGatewaysControllerRef, unlockCallback, settingsListener);
    }

    @Override
    public boolean canSubmit() {
        return true;
    }

    @Override
    public boolean isPasswordRequired() {
        return false;
    }
}
