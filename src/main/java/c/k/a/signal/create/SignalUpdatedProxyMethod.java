/*
 * Keeps the Channel returned by a successful update and delivers it to onSignalUpdated on
 * whichever view invoke receives. That view must implement ICreateSignalView.
 */
package c.k.a.signal.create;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.signals.create.ICreateSignalView;

public final class SignalUpdatedProxyMethod implements IBaseView.Proxy.Method {
    public final Channel channel;

    public SignalUpdatedProxyMethod(Channel channel) {
        this.channel = channel;
    }

    @Override // com.torrotra.android.base.IBaseView.Proxy.Method
    public void invoke(Object view) {
        ((ICreateSignalView) view).onSignalUpdated(this.channel);
    }
}
