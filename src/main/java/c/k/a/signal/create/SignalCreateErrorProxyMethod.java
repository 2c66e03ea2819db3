/*
 * Carries an error code and message from a failed signal creation and hands both to
 * onSignalCreateError on the view passed to invoke, which must be an ICreateSignalView.
 */
package c.k.a.signal.create;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.signals.create.ICreateSignalView;

public final class SignalCreateErrorProxyMethod implements IBaseView.Proxy.Method {
    public final int errorCode;
    public final String message;

    public SignalCreateErrorProxyMethod(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override // com.torrotra.android.base.IBaseView.Proxy.Method
    public void invoke(Object view) {
        ((ICreateSignalView) view).onSignalCreateError(this.errorCode, this.message);
    }
}
