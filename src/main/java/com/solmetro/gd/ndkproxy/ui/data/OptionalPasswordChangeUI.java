/*
 * Optional password-change screen built on ChangePasswordBaseUI. It always allows submission and
 * always reports a password as required, and otherwise inherits the base behaviour.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import com.solmetro.gd.bbdui.ChangePasswordBaseUI;
import com.solmetro.gd.ndkproxy.ui.UiScreen;

public class OptionalPasswordChangeUI extends ChangePasswordBaseUI {
    
    public OptionalPasswordChangeUI(long handle, UnlockCallback unlockCallback, SettingsListener passwordSettingsProvider) {
        super(UiScreen.UI_CHANGE_PASSWORD_OPTIONAL, handle, unlockCallback, passwordSettingsProvider);
    }
    
    @Override
    public boolean canSubmit() {
        return true;
    }
    
    @Override
    public boolean isPasswordRequired() {
        return true;
    }

}
