/*
 * Packs the error code and message of a failed signal update. When invoked, it forwards them to
 * onSignalUpdateError on the given view, cast to ICreateSignalView.
 */
package c.k.a.signal.create;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.signals.create.ICreateSignalView;

public final class SignalUpdateErrorProxyMethod implements IBaseView.Proxy.Method {
    public final int errorCode;
    public final String message;

    public SignalUpdateErrorProxyMethod(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override // com.torrotra.android.base.IBaseView.Proxy.Method
    public void invoke(Object view) {
        ((ICreateSignalView) view).onSignalUpdateError(this.errorCode, this.message);
    }
}
