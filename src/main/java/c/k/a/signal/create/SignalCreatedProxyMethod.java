/*
 * Stores the newly created Channel and, when invoked, reports it through onSignalCreated on the
 * supplied view, cast to ICreateSignalView.
 */
package c.k.a.signal.create;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.signals.create.ICreateSignalView;

public final class SignalCreatedProxyMethod implements IBaseView.Proxy.Method {
    public final Channel channel;

    public SignalCreatedProxyMethod(Channel channel) {
        this.channel = channel;
    }

    @Override // com.torrotra.android.base.IBaseView.Proxy.Method
    public void invoke(Object view) {
        ((ICreateSignalView) view).onSignalCreated(this.channel);
    }
}
