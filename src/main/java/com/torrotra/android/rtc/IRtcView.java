/*
 * Declares the call screen's view contract and a Proxy that implements it by forwarding every call
 * through the base proxy's invoke. Calls without arguments pass method references, and the two
 * calls with arguments wrap their values in action objects so the values travel with the call.
 */
package com.torrotra.android.rtc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.rtc.callbacks.AtCapacityViewAction;
import app.rtc.callbacks.AudioDevicesViewAction;

import com.torrotra.android.base.IBaseView;

import java.util.Set;

public interface IRtcView extends IBaseView {

    void hideActionBar();

    void leaveCall();

    void showActionBar();

    void showAtCapacity(boolean atCapacity);

    /**
     * devices holds the route names to offer; currentDevice may be null.
     */
    void showAudioDevices(@NonNull Set<String> devices, @Nullable String currentDevice);

    void showChatTooLarge();

    void showMeetFailed();

    void showParticipantLimitReached();

    /**
     * A presenter can hold this Proxy in place of a real view; when and where a call reaches a
     * view is decided by invoke in IBaseView.Proxy.
     */
    final class Proxy extends IBaseView.Proxy<IRtcView> implements IRtcView {

        @Override
        public @NonNull IRtcView returnThis() {
            return this;
        }

        @Override
        public void hideActionBar() {
            invoke(IRtcView::hideActionBar);
        }

        @Override
        public void leaveCall() {
            invoke(IRtcView::leaveCall);
        }

        @Override
        public void showActionBar() {
            invoke(IRtcView::showActionBar);
        }

        @Override
        public void showAtCapacity(boolean state) {
            // Wrapped in an action object because a method reference cannot carry the flag.
            invoke(new AtCapacityViewAction(state));
        }

        @Override
        public void showAudioDevices(@NonNull Set<String> devices,
                                     @Nullable String currentDevice) {
            invoke(new AudioDevicesViewAction(devices, currentDevice));
        }

        @Override
        public void showChatTooLarge() {
            invoke(IRtcView::showChatTooLarge);
        }

        @Override
        public void showMeetFailed() {
            invoke(IRtcView::showMeetFailed);
        }

        @Override
        public void showParticipantLimitReached() {
            invoke(IRtcView::showParticipantLimitReached);
        }

    }

}
