/*
 * Handles the response to a connection request by notifying all of the manager's listeners of the
 * outcome.
 */
package app.notifications;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.notifications.ConnectionsManager;

import java.util.Objects;

import rx.functions.Action1;

public final class ConnectionRequestCallback implements Action1 {
    public final ConnectionsManager manager;

    public ConnectionRequestCallback(ConnectionsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void call(Object response) {
        DataResponse dataResponse = (DataResponse) response;
        Objects.requireNonNull(manager);
        boolean success = !dataResponse.isError();
        // Requests tagged IS_NEW report a send, with the target USER_ID and the success flag. Any
        // other response counts as an update to an existing request, and listeners hear of success
        // or failure through separate calls.
        if (dataResponse.getRequest().getAdditionalProperty("IS_NEW") != null) {
            String userId = (String) dataResponse.getRequest().getAdditionalProperty("USER_ID");
            manager.allListeners().onRequestConnectSent(userId, success);
        } else if (success) {
            manager.allListeners().onRequestConnectionUpdated();
        } else {
            manager.allListeners().onRequestConnectionUpdateFailed();
        }
    }
}
