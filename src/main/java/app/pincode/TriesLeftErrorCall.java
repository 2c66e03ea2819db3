/*
 * Stores the number of remaining tries and, when invoked with a pin-code view, has it show the
 * tries-left error with that number.
 */
package app.pincode;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.pincode.IPinCodeView;

public final class TriesLeftErrorCall implements IBaseView.Proxy.Method {
    public final int triesLeft;

    public TriesLeftErrorCall(int triesLeft) {
        this.triesLeft = triesLeft;
    }

    @Override
    public void invoke(Object v) {
        ((IPinCodeView) v).showTriesLeftError(triesLeft);
    }
}
