package com.torrotra.android.pincode;

/**
 * Process-wide flags that decide whether the PIN screen is needed on start.
 */
public class PinCodeDisplayHandler {
    /**
     * Created lazily by getInstance().
     */
    public static PinCodeDisplayHandler sInstance;
    /**
     * Defines if the app was resumed from the background.
     **/
    public boolean resumedFromBackground = true;
    /**
     * If <code>true</code> then skip pin code on next start.
     */
    public boolean skipPinCodeOnNextStart;

    /**
     * Skips the pin code on the next start; see {@link #checkPinCodeIfNeeded()}.
     */
    public void setSkipPinCodeOnNextStart() {
        skipPinCodeOnNextStart = true;
    }

    /**
     * Marks the application as resumed from the background.
     */
    public void setApplicationResumedFromBackground() {
        resumedFromBackground = true;
    }

    /**
     * Clears both flags, so no pin code is needed until the app is resumed from the background again.
     */
    public void clearFlags() {
        resumedFromBackground = false;
        skipPinCodeOnNextStart = false;
    }

    /**
     * True only when the app resumed from the background, no skip is pending, a PIN is available
     * and policy enables PINs. The flags stay as they are until clearFlags().
     */
    public boolean checkPinCodeIfNeeded() {
        return resumedFromBackground
                && !skipPinCodeOnNextStart
                && PinCodeManager.isPinCodeAvailable()
                && PinCodeManager.isPinCodeEnabledByPolicy();
    }

    public static PinCodeDisplayHandler getInstance() {
        if (sInstance == null) {
            sInstance = new PinCodeDisplayHandler();
        }
        return sInstance;
    }
}
