/*
 * Change-password screen registered as UI_SET_PASSWORD. Unlike the enforced variant, canSubmit
 * returns false, and it likewise reports that no password is required.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import com.solmetro.gd.bbdui.ChangePasswordBaseUI;
import com.solmetro.gd.ndkproxy.ui.UiScreen;

public class SetPasswordScreen extends ChangePasswordBaseUI {
    public SetPasswordScreen(long vpnGatewaysControllerRef, UnlockCallback unlockCallback, SettingsListener settingsListener) {
        super(UiScreen.UI_SET_PASSWORD, vpnGatewaysControllerRef, unlockCallback, settingsListener);
    }

    @Override
    public boolean canSubmit() {
        return false;
    }

    @Override
    public boolean isPasswordRequired() {
        return false;
    }
}
