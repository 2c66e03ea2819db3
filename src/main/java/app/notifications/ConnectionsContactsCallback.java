/*
 * Handles the contacts lookup that follows a connections fetch. It clears the manager's in-flight
 * flag, then passes the user id, the connections and their contacts to the manager, or tells
 * listeners the request failed.
 */
package app.notifications;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.notifications.ConnectionsManager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public final class ConnectionsContactsCallback implements Action1 {
    public final ConnectionsManager manager;

    public ConnectionsContactsCallback(ConnectionsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void call(Object response) {
        DataResponse dataResponse = (DataResponse) response;
        // The flag is cleared before the error check, so it is reset on both success and failure.
        manager.requestInFlight = false;
        if (!dataResponse.isError()) {
            // The user id and the connection list come from properties attached to the request,
            // not from the response body.
            String userId = (String) dataResponse.getRequest().getAdditionalProperty("USER_ID");
            List list = (List) dataResponse.getRequest().getAdditionalProperty("CONNECTIONS");
            // Look up the contacts by the user ids of the connections
            com.google.common.base.Function userIdFunction = (com.google.common.base.Function<RequestedConnection, String>) RequestedConnection::getUserId;
            java.util.Collection userIds = com.google.common.collect.Collections2.transform(list, userIdFunction);
            // The transformed view is copied into an ArrayList before it is handed to getContacts.
            ArrayList userIdList = new ArrayList<>(userIds);
            manager.notifyConnectionsReceived(userId, list, DataServer.instance().getContacts(userIdList).values());
            return;
        }
        manager.allListeners().onConnectionsRequestFailed();
    }
}
