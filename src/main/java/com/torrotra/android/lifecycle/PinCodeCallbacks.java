/*
 * On each return to the foreground, tells the PIN code display handler that the app has come back
 * from the background; the background event is left empty.
 */
package com.torrotra.android.lifecycle;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.torrotra.android.pincode.PinCodeDisplayHandler;

/**
 * PIN Code App Callbacks for pin code logic
 */
public class PinCodeCallbacks implements BackgroundAwareCallbackDelegator.BackgroundAwareCallbacks {
    @Override
    public void onApplicationSentToBackground() {
    }

    @Override
    public void onApplicationResumedFromBackground(@NonNull Activity activity) {
        PinCodeDisplayHandler.getInstance().setApplicationResumedFromBackground();
    }
}
