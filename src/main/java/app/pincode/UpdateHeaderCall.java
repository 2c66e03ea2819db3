/*
 * Captures a header state and an animate flag, then passes both to a pin-code view's updateHeader
 * when invoked. The view argument must implement IPinCodeView or the cast fails.
 */
package app.pincode;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.pincode.IPinCodeView;

public final class UpdateHeaderCall implements IBaseView.Proxy.Method {
    public final IPinCodeView.HeaderState headerState;
    public final boolean animated;

    public UpdateHeaderCall(IPinCodeView.HeaderState headerState, boolean animated) {
        this.headerState = headerState;
        this.animated = animated;
    }

    @Override
    public void invoke(Object v) {
        ((IPinCodeView) v).updateHeader(headerState, animated);
    }
}
