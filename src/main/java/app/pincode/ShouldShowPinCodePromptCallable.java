/*
 * Returns true only when no pin code is available, the user settings ask for the prompt and policy
 * enables pin codes. The checks stop at the first false condition, so the later ones may not run.
 */
package app.pincode;

import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.pincode.PinCodeManager;

import java.util.concurrent.Callable;

public final class ShouldShowPinCodePromptCallable implements Callable<Boolean> {
    public static final ShouldShowPinCodePromptCallable INSTANCE = new ShouldShowPinCodePromptCallable();

    public ShouldShowPinCodePromptCallable() { }

    @Override
    public Boolean call() {
        return !PinCodeManager.isPinCodeAvailable() && UserSettings.get().shouldShowPincodePrompt()
                && PinCodeManager.isPinCodeEnabledByPolicy();
    }
}
