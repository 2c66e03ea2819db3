/*
 * Captures stream data so that startStream can be called later on whatever view object the proxy
 * hands to invoke.
 */
package app.profile.proxy;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.profile.contract.IProfileView;

/**
 * Call {@link IProfileView#startStream(StreamData)}
 */
public final class StartStreamMethod implements IBaseView.Proxy.Method {
    public final StreamData stream;

    public StartStreamMethod(StreamData stream) {
        this.stream = stream;
    }

    /**
     * The view is cast to IProfileView, so passing any other type fails.
     */
    @Override
    public void invoke(Object view) {
        ((IProfileView)view).startStream(stream);
    }
}
