package com.torrotra.android.notifications;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.notifications.ConnectionRequestCallback;
import app.notifications.ConnectionsContactsCallback;
import app.notifications.ConnectionsResponseCallback;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.UpdateUserConnectionsRequest;
import com.torrotra.android.core.api.request.UserConnectionsRequest;
import com.torrotra.android.core.api.request.UserInfoRequest;
import com.torrotra.android.core.api.response.DataResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A manager to retrieve the connections that the current user has with
 * other users, to request new connections and to update or verify existing ones.
 */

public class ConnectionsManager extends NonObservingBaseManager<ConnectionsManager.IConnectionsManagerListener> {

    public interface IConnectionsManagerListener {
        void onReceivedConnections(@Nullable String userId, List<RequestedConnection> connections, boolean firstPage);
        void onRequestConnectSent(@NonNull String uuid, boolean success);
        void onRequestConnectionUpdated();
        void onRequestConnectionUpdateFailed();
        void onConnectionsVerified(@NonNull List<Contact> notConnected, @NonNull List<Contact> alreadyConnected,
                @NonNull List<Contact> pendingIncoming, @NonNull List<Contact> pendingOutgoing);
        void onConnectionVerificationFailed();
        void onConnectionsRequestFailed();
    }

    public static final String CONTACTS_KEY = "CONTACTS";
    public static final String ALREADY_CONNECTED_CONTACTS_KEY = "ALREADY_CONNECTED_CONTACTS";

    /**
     * To prevent multiple, concurrent retrieval of a user's connections, we keep track of any pending requests.
     */
    public boolean requestInFlight = false;

    /**
     * Connections of each user, keyed by the user's id.
     */
    public Map<String, List<RequestedConnection>> mUserConnections = new HashMap<>();

    public ConnectionsManager() {
        super(IConnectionsManagerListener.class);
    }

    /**
     * Attaches the matching contact to each connection and notifies listeners of the
     * connections that have a contact.
     *
     * @param connections A list of RequestedConnection objects
     */
    public final void notifyConnectionsReceived(String userId, List<RequestedConnection> connections, Collection<Contact> users) {
        // Connections whose user id matches no contact are dropped. Matches are attached to the
        // passed connection objects themselves, and the first matching contact wins. Example: 3
        // connections with contacts for 2 of their users give a list of 2.
        List<RequestedConnection> myConnections = new ArrayList<>();

        for (RequestedConnection connection : connections) {
            for (Contact user : users) {
                if (user.getUserId().equals(connection.getUserId())) {
                    connection.setContact(user);
                    myConnections.add(connection);
                    break;
                }
            }
        }

        // firstPage is true only when no request is marked in flight at this point.
        allListeners().onReceivedConnections(userId, myConnections, !requestInFlight);
    }

    /**
     * Requests the contacts of the given connections that are not cached yet. If all of them
     * are cached, listeners are notified right away.
     */
    public final void fetchMissingContacts(final String userId, @NonNull final List<RequestedConnection> connections) {
        Function<RequestedConnection, String> keyMapper = RequestedConnection::getUserId;
        Collection<String> mappedUserIds =
                Collections2.transform(connections, keyMapper);
        List<String> userIds = new ArrayList<>(mappedUserIds);
        // Ids already in the cache are removed below, leaving only those still to fetch.
        Map<String, Contact> cachedProfiles = DataServer.instance().getContacts(userIds);

        Iterator<String> userIdIterator = userIds.iterator();
        while (userIdIterator.hasNext()) {
            if (cachedProfiles.containsKey(userIdIterator.next())) {
                userIdIterator.remove();
            }
        }

        // When every contact is cached, listeners are notified at once and no request is sent.
        if (userIds.isEmpty()) {
            notifyConnectionsReceived(userId, connections, cachedProfiles.values());
            return;
        }

        // request at most 50 missing contacts at a time
        if (userIds.size() > 50) {
            // Example: with 120 uncached ids, only the first 50 are sent in this request.
            userIds = userIds.subList(0, 50);
        }

        // Marked before sending, so getUserConnections skips new loads while contacts are being
        // fetched.
        requestInFlight = true;
        DataRequest request = new UserInfoRequest(userIds);
        request.addAdditionalProperty("USER_ID", userId);
        // The full connection list travels with the request, not just the ids being fetched.
        request.addAdditionalProperty("CONNECTIONS", connections);
        DataServer.instance().execute(request)
                .subscribe(new ConnectionsContactsCallback(this));
    }

    /**
     * Requests the entire list of connections associated with a user. To prevent concurrent requests
     * from being fired, we track the state with requestInFlight.
     *
     * @param userId The id of the user.
     */
    public void getUserConnections(final String userId, boolean includeContactInfo) {
        // A call made while a request is in flight is dropped, not queued.
        if (requestInFlight) {
            return;
        }

        requestInFlight = true;
        DataRequest request = new UserConnectionsRequest(Collections.singletonList(userId), false);
        request.addAdditionalProperty("USER_ID", userId);
        request.addAdditionalProperty("WITH_USER_INFO", includeContactInfo);
        DataServer.instance().execute(request)
                .subscribe(new ConnectionsResponseCallback(this));
    }

    /**
     * Loads the missing contacts of the user's stored connections, if there are any connections.
     */
    public void loadMoreConnections(String userId) {
        // A null user id reads the entry stored under "CURRENT_USER_KEY". The null id itself is
        // still passed on and reaches listeners as userId.
        List<RequestedConnection> connections =
                mUserConnections.get(userId == null ? "CURRENT_USER_KEY" : userId);

        if (connections == null || connections.isEmpty()) {
            return;
        }

        fetchMissingContacts(userId, connections);
    }

    /**
     * Sends a new outgoing connection request for the given user to the server.
     *
     * @param contactUserId The id of the contact.
     */
    public void makeConnectionRequest(@NonNull String contactUserId) {
        // A new request always starts as PendingOutgoing, stamped with the current time.
        RequestedConnection connection = new RequestedConnection(contactUserId,
                RequestedConnection.Type.PendingOutgoing, System.currentTimeMillis(), null);
        DataRequest request = new UpdateUserConnectionsRequest(connection);
        // IS_NEW and USER_ID are set only here, and updateConnectionRequestStatus sends its
        // request without them.
        request.addAdditionalProperty("IS_NEW", true);
        request.addAdditionalProperty("USER_ID", contactUserId);
        DataServer.instance().execute(request).subscribe(new ConnectionRequestCallback(this));
    }

    /**
     * Sorts the verified contacts by their connection type and notifies listeners.
     *
     * @param response The DataResponse containing the results of the UserConnectionsRequest
     */
    public void receivedConnectionVerification(@NonNull DataResponse response) {
        if (!response.isError()) {
            List<RequestedConnection> requestedConnections = (List<RequestedConnection>)
                    response.get("requested_connections");
            List<Contact> contacts = (List<Contact>)
                    response.getRequest().getAdditionalProperty(CONTACTS_KEY);
            List<Contact> connectedContacts = (List<Contact>)
                    response.getRequest().getAdditionalProperty(ALREADY_CONNECTED_CONTACTS_KEY);

            // If several connections share a user id, the type of the last one is kept.
            Map<String, RequestedConnection.Type> userIdToConnectionTypeMap = new HashMap<>();

            // Create map of UserIds to ConnectionType
            for (RequestedConnection connection : requestedConnections) {
                RequestedConnection.Type connectionType = connection.getConnectionType();
                userIdToConnectionTypeMap.put(connection.getUserId(), connectionType);
            }

            List<Contact> alreadyConnected = new ArrayList<>();
            List<Contact> pendingIncoming = new ArrayList<>();
            List<Contact> pendingOutgoing = new ArrayList<>();
            List<Contact> notConnected = new ArrayList<>();

            // Sort through contacts for verification based on ConnectionType
            for (Contact contact : contacts) {
                if (userIdToConnectionTypeMap.containsKey(contact.getUserId())) {
                    // Types other than the three handled ones end up in notConnected, like
                    // contacts with no connection entry.
                    switch (userIdToConnectionTypeMap.get(contact.getUserId())) {
                        case Accepted:
                            alreadyConnected.add(contact);
                            break;
                        case PendingIncoming:
                            pendingIncoming.add(contact);
                            break;
                        case PendingOutgoing:
                            pendingOutgoing.add(contact);
                            break;
                        default:
                            notConnected.add(contact);
                            break;
                    }
                } else {
                    notConnected.add(contact);
                }
            }


            // Add contacts known to be connected without verification
            alreadyConnected.addAll(connectedContacts);

            // Contacts counted as connected without verification follow the verified ones in
            // alreadyConnected.
            allListeners().onConnectionsVerified(notConnected, alreadyConnected, pendingIncoming, pendingOutgoing);
        } else {
            allListeners().onConnectionVerificationFailed();
        }
    }

    /**
     * Given a modified version of an existing RequestedConnection object, sends the new state
     * of the connection to the server.
     *
     * @param originalConnection Original requestedConnection.
     * @param newType            The new connection type to set.
     */
    public void updateConnectionRequestStatus(@NonNull RequestedConnection originalConnection, @NonNull RequestedConnection.Type newType) {
        // The passed object is changed before the request goes out, so every holder of it sees the
        // new type and time straight away.
        originalConnection.setConnectionType(newType);
        originalConnection.setIngestionDate(System.currentTimeMillis());

        DataRequest request = new UpdateUserConnectionsRequest(originalConnection);
        DataServer.instance().execute(request)
                .subscribe(new ConnectionRequestCallback(this));
    }

    /**
     * Given a list of users, verifies if the list of users is a user's
     * connection or not. Returns the list of connections and not connections to
     * the listeners.
     *
     * @param unverifiedConnections The aggregate list of users who should be verified.
     */
    public void verifyUserConnections(List<Contact> unverifiedConnections) {
        List<Contact> unverifiedInPodUsers;
        // users treated as already connected without asking the server
        List<Contact> alreadyConnectedUsers;

        // On a public pod every user is checked with the server. Otherwise only cross-pod users
        // are checked, and in-pod users count as connected.
        if(DataServer.instance().isPublicPod()) {
            unverifiedInPodUsers = new ArrayList<>(unverifiedConnections);
            alreadyConnectedUsers = new ArrayList<>();
        } else {
            unverifiedInPodUsers = new ArrayList<>();
            alreadyConnectedUsers = new ArrayList<>();
            for(Contact user : unverifiedConnections) {
                if(user.getCrossPod()) {
                    unverifiedInPodUsers.add(user);
                } else {
                    alreadyConnectedUsers.add(user);
                }
            }
        }

        // Both lists ride on the request so receivedConnectionVerification can rebuild the result.
        // With nothing to check, listeners are notified at once with the whole input as
        // alreadyConnected, and an empty input gives four empty lists.
        if (!unverifiedInPodUsers.isEmpty()) {
            Function<Contact, String> keyMapper = new Function<Contact, String>() {
                @Override
                public String apply(Contact unverifiedUser) {
                    return unverifiedUser.getUserId();
                }
            };
            Collection<String> mappedUserIds =
                    Collections2.transform(unverifiedInPodUsers, keyMapper);
            List<String> userIds = new ArrayList<>(mappedUserIds);

            DataRequest request = new UserConnectionsRequest(userIds, false);
            request.addAdditionalProperty(CONTACTS_KEY, unverifiedInPodUsers);
            request.addAdditionalProperty(ALREADY_CONNECTED_CONTACTS_KEY, alreadyConnectedUsers);
            DataServer.instance().execute(request)
                    .subscribe(this::receivedConnectionVerification);
        } else {
            // nothing to verify -> notify listener
            allListeners().onConnectionsVerified(Collections.<Contact>emptyList(),
                    unverifiedConnections, Collections.<Contact>emptyList(),
                    Collections.<Contact>emptyList());
        }
    }
}
