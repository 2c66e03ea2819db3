/*
 * Progress screen registered as UI_PROVISION_PROGRESS, where isMigration returns false to tell it
 * apart from the migration progress screen.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import com.solmetro.gd.bbdui.ProgressUIBlock;
import com.solmetro.gd.ndkproxy.ui.UiScreen;

public class ProvisionProgressScreen extends ProgressUIBlock {

    public ProvisionProgressScreen(long vpnGatewaysControllerRef) {
        super(UiScreen.UI_PROVISION_PROGRESS, vpnGatewaysControllerRef);
    }

    @Override
    public boolean isMigration() {
        return false;
    }
}
