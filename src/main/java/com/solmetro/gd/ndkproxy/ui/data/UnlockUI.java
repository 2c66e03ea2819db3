/*
 * Unlock screen that forwards login data from its view to an unlock handler along with this
 * screen's handle. Resuming posts a keyboard-visibility event with success set to true, and
 * pausing posts one with success set to false. Its title key is resolved once at construction and
 * translated on each read. Messages other than ordinal 3 go to the base block after being logged.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.content.Context;

import com.solmetro.gd.uievents.EventBuilder;
import com.solmetro.gd.uievents.EventBus;
import com.solmetro.gd.uievents.UiEventType;
import com.solmetro.gd.uievents.MessageType;
import com.solmetro.gd.messages.LoginMsg;
import com.solmetro.gd.ndkproxy.GDLog;
import com.solmetro.gd.ndkproxy.ui.BBDUILocalizationHelper;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui.UnlockView;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.base_ui.BaseUIView;
import com.solmetro.gd.ui_control.ServiceProvider;
import com.solmetro.gd.bbdui.BaseUIBlock;
import com.solmetro.gd.utils.GDLocalizer;

public class UnlockUI extends BaseUIBlock {

    private final UnlockRequestHandler unlockHandler;
    private String titleKey;

    public UnlockUI(long handle, UnlockRequestHandler unlockHandler) {
        super(UiScreen.UI_UNLOCK, handle);
        this.unlockHandler = unlockHandler;
        titleKey = BBDUILocalizationHelper.getUnlockTitleKey(this);
    }

    @Override
    public void onPause() {
        // Mirrors onResume, so leaving the screen undoes the keyboard request made when it
        // appeared.
        EventBus.postEvent(new EventBuilder(UiEventType.UI_KEYBOARD_VISIBILITY)
                .setSuccess(false)
                .getEvent());
    }

    @Override
    public void onResume() {
        EventBus.postEvent(new EventBuilder(UiEventType.UI_KEYBOARD_VISIBILITY).setSuccess(true).getEvent());
    }

    public String getTitle() {
        return GDLocalizer.getLocalizedString(titleKey);
    }

    @Override
    public BaseUIView createView(Context context, ViewContainer ui, ServiceProvider styleProvider) {
        return new UnlockView(context, ui, this, styleProvider);
    }

    @Override
    public void onMessage(MessageType msgType, Object msgObject) {
        // Every incoming message is logged before dispatch, including those passed to the base
        // block.
        GDLog.logIfEnabled(16, "UnlockUI.onMessage IN: " + msgType + "\n");
        switch (msgType.ordinal()) {
            case 3:
                // Assumes the ordinal-3 payload is a LoginMsg; any other type makes this cast
                // throw. The data is passed on unchanged with this screen's handle.
                LoginMsg data = (LoginMsg) msgObject;
                unlockHandler.handleClientUnlockRequest(getHandle(), data);
                break;
            default:
                super.onMessage(msgType, msgObject);
        }
    }
}
