/*
 * Drives the contact search screen: it turns view queries into people searches and turns a tapped
 * contact into a direct conversation or a profile. A tap stores the contact in contactsByUserId
 * and asks ConnectionsManager for that user's connections. onReceivedConnections then picks a
 * connection status and either asks CreateStreamManager for a MIM with that one contact, or shows
 * the profile. Stream creation success opens the conversation, and failure falls back to the
 * profile. Listeners on all three managers are added in takeView and removed in dropView, so
 * callbacks arrive only while a view is attached.
 */
package com.torrotra.android.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.conversations.create.CreateStreamManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.notifications.ConnectionsManager;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ContactSearchPresenter extends BasePresenter<IContactSearchView>
        implements ContactSearchManager.IContactSearchListener, ConnectionsManager.IConnectionsManagerListener, CreateStreamManager.ICreateStreamManagerListener {
    public final ContactSearchManager contactSearchManager;
    /**
     * Tapped contacts keyed by user id, used to map connection and stream callbacks back to a
     * Contact; a later tap on the same user replaces the entry.
     */
    public final Map<String, Contact> contactsByUserId;
    public final ConnectionsManager connectionsManager;
    public final CreateStreamManager createStreamManager;

    public ContactSearchPresenter() {
        super(new IContactSearchView.Proxy());
        contactSearchManager = new ContactSearchManager();
        contactsByUserId = new HashMap<>();
        connectionsManager = new ConnectionsManager();
        createStreamManager = new CreateStreamManager();
    }

    @Override
    public void takeView(@NonNull IContactSearchView contactSearchView) {
        super.takeView(contactSearchView);
        // Listener registration order is reversed in dropView.
        contactSearchManager.addListener(this);
        connectionsManager.addListener(this);
        createStreamManager.addListener(this);
    }

    @Override
    public void dropView() {
        super.dropView();
        createStreamManager.removeListener(this);
        connectionsManager.removeListener(this);
        contactSearchManager.removeListener(this);
    }

    public void getUserConnections(@NonNull Contact contact) {
        contactsByUserId.put(contact.getUserId(), contact);
        connectionsManager.getUserConnections(contact.getUserId(), false);
    }

    @Override
    public void onReceivedConnections(@Nullable String userId, List<RequestedConnection> connectionsWithUser, boolean showInvite) {
        // Callbacks for a user id with no stored contact are ignored.
        Contact contact = contactsByUserId.get(userId);
        if (contact == null) {
            return;
        }
        RequestedConnection.Type connectionStatus;
        // The first returned connection decides the status. With none, a public pod or a cross-pod
        // contact counts as Invalid, and anything else as Accepted. For example, an empty list for
        // a same-pod contact on a non-public pod yields Accepted and opens a chat.
        if (CollectionUtils.isNotEmpty(connectionsWithUser)) {
            connectionStatus = connectionsWithUser.get(0).getConnectionType();
        } else {
            if (DataServer.instance().isPublicPod() || contact.getCrossPod()) {
                connectionStatus = RequestedConnection.Type.Invalid;
            } else {
                connectionStatus = RequestedConnection.Type.Accepted;
            }
        }
        // Only Accepted opens a chat; every other type shows the profile instead.
        if (connectionStatus == RequestedConnection.Type.Accepted) {
            createStreamManager.createMIM(Collections.singletonList(contact));
        } else {
            getView().showProfile(contact);
        }
    }

    /**
     * Connection callbacks this screen does not use are left empty.
     */
    @Override
    public void onConnectionsVerified(@NonNull List<Contact> verifiedContacts, @NonNull List<Contact> unverifiedContacts,
                                      @NonNull List<Contact> sentRequests, @NonNull List<Contact> receivedRequests) {

    }

    @Override
    public void onConnectionsRequestFailed() {

    }

    @Override
    public void onConnectionVerificationFailed() {

    }

    @Override
    public void onRequestConnectSent(@NonNull String userId, boolean groupRequest) {

    }

    @Override
    public void onRequestConnectionUpdated() {

    }

    @Override
    public void onRequestConnectionUpdateFailed() {

    }

    @Override
    public void onSearchFinished(@NonNull String queryString, @NonNull List<Contact> contacts, @Nullable TraceExecution traceExecution) {
        // Passes a copy so the view does not hold the manager's list.
        getView().onSearchFinished(queryString, new ArrayList<>(contacts), traceExecution);
    }

    @Override
    public void onStreamCreated(@NonNull StreamData streamData) {
        getView().showConversation(streamData);
    }

    @Override
    public void onStreamCreatedError(@NonNull List<String> userIds, int status) {
        // Only the first user id is looked up, since createMIM here is always given a single
        // contact.
        Contact contact = contactsByUserId.get(userIds.get(0));
        if (contact == null) {
            return;
        }
        getView().showProfile(contact);
    }

    public void submitQuery(@NonNull String query, @Nullable TraceExecution traceExecution) {
        // Empty text skips the server and reports an empty list under the empty query, which the
        // fragment applies because its stored query is also empty.
        if (StringUtils.isNotEmpty(query) && contactSearchManager != null) {
            contactSearchManager.peopleSearch(query, true, traceExecution);
        } else {
            List<Contact> emptyContacts = new ArrayList<>(0);
            getView().onSearchFinished("", new ArrayList<>(emptyContacts), null);
        }
    }
}
