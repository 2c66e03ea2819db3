/*
 * Drives the add-participants screen. On takeView it loads the stream, its members and the
 * contacts, and pushes them to the view. Adding runs as a chain: addParticipants sets busy,
 * verifyUserConnections reports back in onConnectionsVerified, and then the presenter either shows
 * a connection dialog, sends one room invite per contact, or creates a multi-person chat. The busy
 * flag is shared by adding and connection requests, so one flow blocks the other until a callback
 * clears it. Search requests go to ContactSearchManager, and results come back through
 * onSearchFinished to the view.
 */
package com.torrotra.android.conversations.details;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.conversations.details.handlers.AddParticipantResponseAction;

import com.google.common.collect.ImmutableList;
import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.conversations.create.CreateStreamManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.request.AddToRoomRequest;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.eventbus.StreamUpdateEvent;
import com.torrotra.android.notifications.ConnectionsManager;
import com.torrotra.android.search.ContactSearchManager;
import com.torrotra.android.utils.StringUtils;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This class is used as a presenter for the Add participant Fragment.
 */
public class AddParticipantViewPresenter extends BasePresenter<IAddParticipantView>
    implements ContactSearchManager.IContactSearchListener,
        ConnectionsManager.IConnectionsManagerListener,
        CreateStreamManager.ICreateStreamManagerListener {

  public String streamId;
  public ContactSearchManager contactSearchManager;
  public ConnectionsManager connectionsManager;
  public CreateStreamManager createStreamManager;

  /**
   * Filled in takeView from the IM contacts. A blank search shows this full list.
   */
  public List<Contact> allContacts;
  public List<Contact> contactsToAdd;
  public List<Contact> existingContacts;

  /**
   * Set when adding or connection requesting starts, and cleared by the callback that ends that
   * flow, so a second tap cannot start overlapping work.
   */
  public boolean busy;
  public List<Contact> pendingInvites;
  /**
   * Connection request counters: requestTotal is set when sending, and the other two rise in
   * onRequestConnectSent until requestsDone reaches requestTotal.
   */
  public int requestTotal;
  public int requestsDone;
  public int requestsSucceeded;
  public int inviteTotal;
  public int inviteDone;

  /**
   * Class constructor.
   *
   */
  public AddParticipantViewPresenter(String streamId) {
    super(new IAddParticipantView.Proxy());
    this.streamId = streamId;
    this.contactSearchManager = new ContactSearchManager();
    this.connectionsManager = new ConnectionsManager();
    this.createStreamManager = new CreateStreamManager();
  }

  @Override
  public void dropView() {
    super.dropView();
    contactSearchManager.removeListener(this);
    connectionsManager.removeListener(this);
    createStreamManager.removeListener(this);
  }

  public List<Contact> getExistingContacts() {
    return existingContacts;
  }

  @Override
  public void onConnectionsRequestFailed() {

  }

  @Override
  public void onConnectionVerificationFailed() {
    // No contact list is passed, so the view shows the failure without naming anyone.
    getView().onAddParticipantFailure(null);
    busy = false;
  }

  @Override
  public void onConnectionsVerified(@NonNull List<Contact> usersToRequestConnection, @NonNull List<Contact> connectedContacts, @NonNull List<Contact> pendingIncomingContacts, @NonNull List<Contact> usersWithPendingOutgoing) {
    // Branches are checked in order, and only the first non-empty list is shown. Each dialog
    // branch hides the progress dialog and clears busy, since the flow stops there until the user
    // acts.
    if (!usersWithPendingOutgoing.isEmpty()) {
      getView().showProgressDialog(false);
      busy = false;
      getView().showPendingOutgoingConnectionDialog(usersWithPendingOutgoing);
    } else if (!usersToRequestConnection.isEmpty()) {
      getView().showProgressDialog(false);
      busy = false;
      getView().showRequestConnectionDialog(usersToRequestConnection);
    } else if (!pendingIncomingContacts.isEmpty()) {
      getView().showProgressDialog(false);
      busy = false;
      getView().showPendingIncomingConnectionDialog(pendingIncomingContacts);
    } else {
      StreamData stream = DataServer.instance().getStream(streamId);
      // Team streams get invites to the room. Other streams are not extended; a new multi-person
      // chat is created with the existing members plus the new ones, so 2 members plus 1 pick
      // gives 3 people.
      if (stream.stream.type == ConversationThread.ThreadType.ConversationThreadTeam) {
        sendInvitesRequest(contactsToAdd);
      } else {
        List <Contact> contactsForIMMFromIM = new ArrayList<>(existingContacts);
        contactsForIMMFromIM.addAll(contactsToAdd);
        createStreamManager.createMIM(contactsForIMMFromIM);
      }
    }
  }

  @Override
  public void onReceivedConnections(@Nullable String searchText, List<RequestedConnection> requests, boolean hasNextPage) {

  }

  @Override
  public void onRequestConnectSent(@NonNull String userId, boolean isSuccess) {
    // Each response counts toward the total whether it succeeded or not. For example, with
    // requestTotal 3 and two successes, failedNbr is 1 and allFailed is false.
    requestsDone++;
    if (isSuccess) {
      ++requestsSucceeded;
    }

    // Results are reported only once every request has answered, and busy is cleared at that
    // point.
    if (requestsDone == requestTotal) {
      getView().showProgressDialog(false);
      if (requestsSucceeded == requestsDone) {
        getView().showConnectionRequestsSentDialog(requestsSucceeded);
      } else {
        int failedNbr = requestsDone - requestsSucceeded;
        getView().showConnectionRequestsFailedError(failedNbr, failedNbr == requestTotal);
      }

      busy = false;
    }
  }

  @Override
  public void onRequestConnectionUpdateFailed() {

  }

  @Override
  public void onRequestConnectionUpdated() {

  }

  @Override
  public void onSearchFinished(@NonNull String searchString, @NonNull List<Contact> contacts, @Nullable TraceExecution trace) {
    getView().onContactsLoaded(contacts);
  }

  @Override
  public void onStreamCreated(@NonNull StreamData stream) {
    // Hands the new stream's thread id to the view, which opens that conversation.
    getView().onAddParticipantMIMSuccess(stream.stream.threadId);
    busy = false;
  }

  @Override
  public void onStreamCreatedError(@NonNull List<String> usersWithoutStreamCreation, int errorMessageId) {
    getView().onAddParticipantFailure(null);
    busy = false;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onStreamUpdateEvent(StreamUpdateEvent event) {
    // Events for other streams are ignored. The method runs on the main thread because of
    // ThreadMode.MAIN.
    if(!event.streamId.equals(this.streamId)) {
      return;
    }
    if(event.hidden || event.left) {
      // the current stream was hidden or left
      getView().onStreamHidden();
    }
  }

  @Override
  public void takeView(@NonNull IAddParticipantView view) {
    super.takeView(view);

    contactSearchManager.addListener(this);
    connectionsManager.addListener(this);
    createStreamManager.addListener(this);

    StreamData stream = DataServer.instance().getStream(streamId);
    // A stream that cannot be found is treated as hidden, so the view finishes.
    if (null == stream) {
      getView().onStreamHidden();
    } else {
      // Order matters: the view builds its adapter here, before onStreamLoaded and
      // onContactsLoaded use it.
      getView().setUpForThreadType(stream.stream.type);
      existingContacts = stream.getContacts();
      allContacts = DataServer.instance().getIMContacts(true);

      getView().onStreamLoaded(stream.stream.crossPod);

      // update view's list
      getView().onContactsLoaded(allContacts);
    }
  }

  /**
   * Call this method to confirm all the participants selected to be added in this streamId
   *
   * @param contactsToAdd selected list of {@link Contact}s
   */
  public void addParticipants(@NonNull List<Contact> contactsToAdd) {
    // Ignored while another flow is running or when nothing is selected.
    if (busy || contactsToAdd.size() <= 0) {
      return;
    }

    busy = true;
    getView().showProgressDialog(true);

    // Kept so onConnectionsVerified can send the invites or build the chat after verification
    // answers.
    this.contactsToAdd = contactsToAdd;
    connectionsManager.verifyUserConnections(contactsToAdd);
  }

  /**
   *  Search a specific contact
   *  results will be shown using {@link ContactSearchManager.IContactSearchListener#onSearchFinished}
   *  @param contactName the text we want to search
   */
  public void searchContacts(@Nullable String contactName) {
    // Null or whitespace-only text skips the search manager and reports allContacts straight away,
    // with null turned into an empty string.
    if ((null == contactName) || (contactName.trim().length() < 1)) {
      onSearchFinished(StringUtils.nullToEmpty(contactName), allContacts, null);
    } else {
      contactSearchManager.peopleSearchV2(contactName, false, true);
    }
  }

  public void requestConnections(List<Contact> contacts) {
    // Ignored while busy. Counters are reset before any request goes out, so that
    // onRequestConnectSent counts only this batch.
    if (!busy) {
      busy = true;
      requestTotal = contacts.size();
      requestsDone = 0;
      requestsSucceeded = 0;
      for (Contact contact : contacts) {
        connectionsManager.makeConnectionRequest(contact.getUserId());
      }
      getView().showProgressDialog(true);
    }
  }

  public void sendInvitesRequest(@NonNull List<Contact> contactsToAdd) {
    // Resets the invite counters and makes a new pendingInvites list, then sends one
    // AddToRoomRequest per contact. The contact is attached to its request under
    // CONTACT_TO_ADD_ADDITIONAL_PROPERTY, and each response goes to an
    // AddParticipantResponseAction bound to this presenter.
    inviteTotal = contactsToAdd.size();
    inviteDone = 0;
    pendingInvites = new ArrayList<>();
    for (Contact contact : contactsToAdd) {
      DataRequest request = new AddToRoomRequest(ImmutableList.of(contact), streamId);
      request.addAdditionalProperty("CONTACT_TO_ADD_ADDITIONAL_PROPERTY", contact);
      DataServer.instance().execute(request)
          .subscribe(new AddParticipantResponseAction(this));
    }
  }
}
