/*
 * Drives the activation-unlock screen. createView builds an ActivationUnlockView wired to this
 * block, the settings source and the token store. onResume and onPause post keyboard-visibility
 * events with success true and false respectively. onMessage routes the user's choice: approval
 * passes the handle and login message to the unlock handler, while a decline reports a false
 * result to native code through the entry point picked by the useCsr flag and then dismisses the
 * view.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.content.Context;

import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.dec.Marker;
import com.solmetro.gd.ui.ActivationUnlockView;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.base_ui.BaseView;
import com.solmetro.gd.ui_control.ServiceProvider;
import com.solmetro.gd.bbdui.MessageBlock;
import com.solmetro.gd.uievents.EventBuilder;
import com.solmetro.gd.uievents.EventBus;
import com.solmetro.gd.uievents.UiEventType;
import com.solmetro.gd.uievents.MessageType;
import com.solmetro.gd.messages.LoginMsg;
import com.solmetro.gd.utils.ForegroundNotifier;

public class ActivationUnlockUI extends MessageBlock {

    private final UnlockRequestHandler unlockHandler;
    private final Marker settingsSource;
    private final ForegroundNotifier tokenStore;
    /**
     * Set by the constructor and fixed after that; it only decides which native function receives
     * the result of a decline.
     */
    private boolean useCsr = false;

    public ActivationUnlockUI(long hHandle, UiScreen screen, String sUseCsr, String sUnlockUI, boolean useCsr, final UnlockRequestHandler unlockHandler, Marker settingsSource, ForegroundNotifier tokenStore) {
        super(hHandle, screen, sUseCsr, sUnlockUI);
        this.unlockHandler = unlockHandler;
        this.settingsSource = settingsSource;
        this.tokenStore = tokenStore;
        this.useCsr = useCsr;
    }

    @Override
    public void onPause() {
        EventBus.post(
                new EventBuilder(UiEventType.UI_KEYBOARD_VISIBILITY).setSuccess(false).getEvent());
    }

    @Override
    public void onResume() {
        EventBus.post(
                new EventBuilder(UiEventType.UI_KEYBOARD_VISIBILITY).setSuccess(true).getEvent());
    }

    @Override
    public BaseView createView(Context context, ViewContainer callback, ServiceProvider serviceLoader) {
        return new ActivationUnlockView(context, callback, this, serviceLoader, settingsSource, tokenStore);
    }

    @Override
    public void onMessage(MessageType id, Object data) {
        switch (id) {
        case ON_APPROVE:
            // The payload is cast without a check, so an ON_APPROVE message must carry a LoginMsg
            // or a ClassCastException is thrown.
            unlockHandler.handleClientUnlockRequest(getHandle(), (LoginMsg)data);
            break;

        case ON_DECLINE:
            if (useCsr)
                processCertificateSigningRequestResult(false, getHandle());
            else
                processActivationRequestResult(false, getHandle());

            // On both paths the native side learns of the refusal before the view is dismissed.
            dismissView();
            break;

        default:
            super.onMessage(id, data);
            break;
        }
    }

    /**
     * Implemented in native code; the handle tells the native side which UI instance the outcome
     * belongs to.
     */
    private static native void processActivationRequestResult(boolean result, long handle);

    private static native void processCertificateSigningRequestResult(boolean result, long handle);
}
