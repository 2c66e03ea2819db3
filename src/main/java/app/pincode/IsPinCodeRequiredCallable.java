/*
 * Reports true only when no pin code is available yet and pin codes are enforced. If a pin code
 * already exists, enforcement is not checked.
 */
package app.pincode;

import com.torrotra.android.pincode.PinCodeManager;

import java.util.concurrent.Callable;

public final class IsPinCodeRequiredCallable implements Callable<Boolean> {
    public static final IsPinCodeRequiredCallable INSTANCE =
            new IsPinCodeRequiredCallable();

    public IsPinCodeRequiredCallable() {
        /* Do nothing */
    }

    @Override
    public Boolean call() {
        return !PinCodeManager.isPinCodeAvailable() && PinCodeManager.isPinCodeEnforced();
    }
}
