/*
 * Captures a connection request so that showConnectionRequest can be called later on whatever view
 * object the proxy hands to invoke.
 */
package app.profile.proxy;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.profile.contract.IProfileView;

/**
 * Call {@link IProfileView#showConnectionRequest(RequestedConnection)}
 */
public final class ConnectionRequestMethod implements IBaseView.Proxy.Method {
    public final RequestedConnection request;

    public ConnectionRequestMethod(RequestedConnection request) {
        this.request = request;
    }

    /**
     * The view is cast to IProfileView, so passing any other type throws ClassCastException.
     */
    @Override
    public void invoke(Object view) {
        ((IProfileView)view).showConnectionRequest(request);
    }
}
