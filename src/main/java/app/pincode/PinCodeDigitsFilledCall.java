/*
 * Captures a count of filled digits and, when invoked with a pin-code view, passes that count to
 * its setPinCodeDigitsFilled.
 */
package app.pincode;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.pincode.IPinCodeView;

public final class PinCodeDigitsFilledCall implements IBaseView.Proxy.Method {
    public final int digitsFilled;

    public PinCodeDigitsFilledCall(int digitsFilled) {
        this.digitsFilled = digitsFilled;
    }

    @Override
    public void invoke(Object v) {
        ((IPinCodeView) v).setPinCodeDigitsFilled(digitsFilled);
    }
}
