/*
 * Handles a connections fetch. It clears the in-flight flag and caches the returned list per user,
 * then either fetches the missing contacts or reports the list to listeners.
 */
package app.notifications;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.notifications.ConnectionsManager;

import java.util.List;

import rx.functions.Action1;

public final class ConnectionsResponseCallback implements Action1 {
    public final ConnectionsManager manager;

    public ConnectionsResponseCallback(ConnectionsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void call(Object response) {
        DataResponse dataResponse = (DataResponse) response;
        manager.requestInFlight = false;
        if (!dataResponse.isError()) {
            List list = (List) dataResponse.get("requested_connections");
            String userId = (String) dataResponse.getRequest().getAdditionalProperty("USER_ID");
            // A null user id stands for the current user, and that list is stored under
            // CURRENT_USER_KEY.
            manager.mUserConnections.put(userId == null ? "CURRENT_USER_KEY" : userId, list);
            // The request must carry WITH_USER_INFO, since a null value cannot be unboxed. An
            // empty list skips the contact fetch.
            if (((Boolean) dataResponse.getRequest().getAdditionalProperty("WITH_USER_INFO")).booleanValue() && list.size() > 0) {
                manager.fetchMissingContacts(userId, list);
            } else {
                // The last argument is true here, because the flag was cleared at the top of this
                // call.
                manager.allListeners().onReceivedConnections(userId, list, !manager.requestInFlight);
            }
        } else {
            manager.allListeners().onConnectionsRequestFailed();
        }
    }
}
