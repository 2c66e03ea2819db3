package app.notifications;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.notifications.ConnectionsManager;

import java.util.Objects;

import rx.functions.Action1;

/**
 * Reports to listeners the outcome of sending a new connection request or updating an existing
 * one.
 */
public final class ConnectionRequestCallback implements Action1 {
    public final ConnectionsManager manager;

    public ConnectionRequestCallback(ConnectionsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void call(Object obj) {
        ConnectionsManager connectionsManager = this.manager;
        DataResponse dataResponse = (DataResponse) obj;
        Objects.requireNonNull(connectionsManager);
        boolean success = !dataResponse.isError();
        // Any non-null IS_NEW marks a new request, whose callback carries the success flag;
        // updates get separate success and failure callbacks.
        if (((DataRequest) dataResponse.getRequest()).getAdditionalProperty("IS_NEW") != null) {
            String str = (String) ((DataRequest) dataResponse.getRequest()).getAdditionalProperty("USER_ID");
            ((ConnectionsManager.IConnectionsManagerListener) connectionsManager.allListeners()).onRequestConnectSent(str, success);
        } else if (success) {
            ((ConnectionsManager.IConnectionsManagerListener) connectionsManager.allListeners()).onRequestConnectionUpdated();
        } else {
            ((ConnectionsManager.IConnectionsManagerListener) connectionsManager.allListeners()).onRequestConnectionUpdateFailed();
        }
    }
}
