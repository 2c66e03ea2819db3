/*
 * Wraps one boolean and, on invoke, forwards it to setCreateEnabled on the supplied view, which is
 * cast to ICreateSignalView.
 */
package c.k.a.signal.create;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.signals.create.ICreateSignalView;

public final class CreateEnabledProxyMethod implements IBaseView.Proxy.Method {
    public final boolean enabled;

    public CreateEnabledProxyMethod(boolean enabled) {
        this.enabled = enabled;
    }

    @Override // com.torrotra.android.base.IBaseView.Proxy.Method
    public void invoke(Object view) {
        ((ICreateSignalView) view).setCreateEnabled(this.enabled);
    }
}
