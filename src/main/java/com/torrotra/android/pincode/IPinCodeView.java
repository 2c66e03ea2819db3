/*
 * View contract for the pin code screen, called by its presenter to show an avatar, the number of
 * filled digits, header text and error or help dialogs, and to finish the screen or force a
 * logout. The nested Proxy implements the same contract by handing every call to the inherited
 * invoke. Methods without arguments are passed as method references, and methods with arguments
 * are wrapped in a call object that carries them.
 */
package com.torrotra.android.pincode;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.pincode.DisplayAvatarCall;
import app.pincode.PinCodeDigitsFilledCall;
import app.pincode.TriesLeftErrorCall;
import app.pincode.UpdateHeaderCall;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;

public interface IPinCodeView extends IBaseView {
    /**
     * Selects the header text and which extra controls PinCodeFragment.updateHeader shows; only
     * VALIDATE_PIN_CODE also shows the sign-out button.
     */
    enum HeaderState {
        VALIDATE_PIN_CODE,
        CREATE_PIN_CODE,
        ENTER_PIN_CODE,
        ENTER_NEW_PIN_CODE,
        RE_ENTER_PIN_CODE
    }

    void displayAvatar(Contact msgFrom);
    void finish();
    void forceLogout();
    /**
     * The count is annotated to stay between 0 and 6, the range the digits indicator is asked to
     * show.
     */
    void setPinCodeDigitsFilled(@IntRange(from = 0, to = 6) int numberOfDigits);
    void showHelpDialog();
    void showMatchError();
    void showTriesLeftError(int triesLeft);
    void updateHeader(HeaderState headerState, boolean animated);

    final class Proxy extends IBaseView.Proxy<IPinCodeView> implements IPinCodeView {

        @Override
        public void displayAvatar(Contact msgFrom) {
            invoke(new DisplayAvatarCall(msgFrom));
        }

        @Override
        public void finish() {
            invoke(IPinCodeView::finish);
        }

        @Override
        public void forceLogout() {
            invoke(IPinCodeView::forceLogout);
        }

        @Override
        public void setPinCodeDigitsFilled(int digits) {
            invoke(new PinCodeDigitsFilledCall(digits));
        }

        @Override
        public void showHelpDialog() {
            invoke(IPinCodeView::showHelpDialog);
        }

        @Override
        public void showMatchError() {
            invoke(IPinCodeView::showMatchError);
        }

        @Override
        public void showTriesLeftError(int triesLeft) {
            invoke(new TriesLeftErrorCall(triesLeft));
        }

        @Override
        public void updateHeader(HeaderState headerState, boolean animated) {
            invoke(new UpdateHeaderCall(headerState, animated));
        }

        /**
         * Gives the base proxy the same object typed as IPinCodeView.
         */
        @NonNull
        @Override
        public IPinCodeView returnThis() {
            return this;
        }
    }
}
