/*
 * Settings screen that supplies a SisSettingsView and keeps a status object for this instance. A
 * message with ordinal 28 clears the saved status. Every other message is handled by the base
 * block.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.content.Context;

import com.solmetro.gd.uievents.MessageType;
import com.solmetro.gd.ndkproxy.ui.BISStatus;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui.SisSettingsView;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.base_ui.BaseUIView;
import com.solmetro.gd.ui_control.ServiceProvider;
import com.solmetro.gd.bbdui.BaseUIBlock;

public class SisSettingsUI extends BaseUIBlock {

    /**
     * Created per screen, so resetting it does not affect other instances.
     */
    private BISStatus status = new BISStatus();


    public SisSettingsUI(long handle) {
        super(UiScreen.UI_SIS_SETTINGS, handle);
    }

    @Override
    public BaseUIView createView(Context context, ViewContainer ui, ServiceProvider styleProvider) {
        return new SisSettingsView(context, ui, styleProvider, this);
    }

    @Override
    public void onMessage(MessageType msgType, Object msgObject) {
        switch (msgType.ordinal()) {
            // Ordinal match: reordering MessageType's constants would change this case.
            case 28:
                status.resetSaved();
                break;
            default:
                super.onMessage(msgType, msgObject);
        }
    }

}
