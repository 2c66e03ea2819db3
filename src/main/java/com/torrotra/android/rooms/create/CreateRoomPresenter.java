/*
 * Drives the create-room screen: it holds the room name, the chosen settings and the selected
 * contacts, and pushes the resulting state to an ICreateRoomView. Creating a room runs as a chain
 * of steps. The create click may first show a public or external confirmation. A room-name emoji
 * and profanity check follows. When contacts are selected, ConnectionsManager verifies them, and
 * only then does RoomsManager create the room. The outcome of each async step comes back through a
 * listener callback, and that callback hides the progress dialog and picks the next dialog.
 * Connection requests sent from the screen are counted until every response of the batch has
 * arrived.
 */
package com.torrotra.android.rooms.create;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.rooms.create.ui.EmojiCheckFailListener;
import com.google.common.collect.Collections2;

import com.torrotra.android.BaseApp;
import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.contacts.BlockedParticipantHandler.ConversationCrossPodConfiguration;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.PodEntitlements;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.notifications.ConnectionsManager;
import com.torrotra.android.profanity.EmojiAndProfanityHelper;
import com.torrotra.android.profanity.OnProfanityCheckListener;
import com.torrotra.android.profanity.ProfanityCheckerData;
import com.torrotra.android.profanity.ProfanityCheckerType;
import com.torrotra.android.rooms.RoomsManager;
import com.torrotra.android.utils.ContactUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import static com.torrotra.android.contacts.BlockedParticipantHandler.ConversationCrossPodConfiguration.NON_XPOD_CONVERSATION;
import static com.torrotra.android.contacts.BlockedParticipantHandler.ConversationCrossPodConfiguration.XPOD_CONVERSATION;

/**
 * Both managers deliver their results to this presenter. Only the creation, verification and
 * connection-request callbacks act; the other callbacks are deliberately empty on this screen.
 */
public class CreateRoomPresenter extends BasePresenter<ICreateRoomView>
        implements RoomsManager.IRoomsManagerListener, ConnectionsManager.IConnectionsManagerListener {

    public RoomsManager roomsManager;
    public ConnectionsManager connectionsManager;

    /**
     * Null until setRoomName is called. It becomes both the title and the description of the built
     * thread, and a null or empty value keeps the create button disabled.
     */
    public String roomName;
    public boolean publicRoom = false;
    public boolean discoverable = false; // 'Make searchable' option
    public boolean memberAddUserEnabled = false; // 'Allow owners to add members' option
    /**
     * Passed as the last argument of every RoomsManager.createRoom call. It is set by createRoom
     * and cleared by onBackPressed.
     */
    public boolean createPending;

    public boolean crossPod = false;
    /**
     * Recomputed from crossPod in updateRoomSettings, so the two stay in step.
     */
    public ConversationCrossPodConfiguration podConfiguration = NON_XPOD_CONVERSATION;

    /**
     * Seeded from the pod entitlement in the constructor and overwritten by the settings screen.
     * It is inverted into shareHistoryEnabled on the built thread.
     */
    public boolean viewHistoryDisabled;
    public boolean messagingAllowed = true; // 'Messaging enabled' option
    public boolean copyAllowed = true; // 'Copyable' option

    /**
     * At most one pending timer exists, because each setUIStateDelayed call cancels the previous
     * one before starting its own.
     */
    public CountDownTimer uiStateTimer;
    public ICreateRoomView.UIState uiState;
    public List<Contact> selectedContacts;

    /**
     * Counters for one batch of connection requests: pending is the batch size, completed counts
     * every response, and succeeded counts only successful ones. requestConnections resets all
     * three.
     */
    public int pendingRequestCount;
    public int completedRequestCount;
    public int succeededRequestCount;

    {
        // The instance initializer runs before the constructor body for every instance. These
        // registrations are undone only in onDestroyed.
        roomsManager = new RoomsManager();
        roomsManager.addListener(this);
        connectionsManager = new ConnectionsManager();
        connectionsManager.addListener(this);

        uiState = ICreateRoomView.UIState.DEFAULT;
    }

    public CreateRoomPresenter(@Nullable List<Contact> selectedContacts) {
        super(new ICreateRoomView.Proxy());

        // A null argument becomes an empty ArrayList. A non-null list is stored by reference and
        // later modified by select, deselect and filtering, so it must be mutable, and the caller
        // sees those changes.
        if (selectedContacts == null) {
            selectedContacts = new ArrayList<>();
        }

        this.selectedContacts = selectedContacts;

        viewHistoryDisabled = PodEntitlements.get().getDisabledViewConversationHistory();
    }

    /**
     * Builds a fresh thread from the current fields on each call. The positive UI options are
     * inverted into restriction flags: copyAllowed false gives copyDisabled true, and
     * messagingAllowed false gives readOnly true.
     */
    public final ConversationThread buildConversationThread() {
        ConversationThread ct = new ConversationThread();
        ct.title = roomName;
        ct.roomDescription = roomName;
        ct.publicRoom = publicRoom;
        ct.discoverable = discoverable;
        ct.memberAddUserEnabled = memberAddUserEnabled;
        ct.copyDisabled = !copyAllowed;
        ct.readOnly = !messagingAllowed;
        ct.shareHistoryEnabled = !viewHistoryDisabled;
        ct.crossPod = crossPod;

        return ct;
    }

    /**
     * Debounces focus changes with a 200 ms countdown. If the room name gains focus and the
     * contact list gains focus within 200 ms, the first timer is cancelled and only
     * CONTACT_LIST_FOCUSED reaches the view.
     */
    public final void setUIStateDelayed(ICreateRoomView.UIState stateToSet) {
        if (uiStateTimer != null) {
            uiStateTimer.cancel();
            uiStateTimer = null;
        }

        uiStateTimer = new CountDownTimer(200, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Skips the view update when the state is unchanged, so repeated requests for the
                // same state do not reapply it.
                if (uiState != stateToSet) {
                    uiState = stateToSet;
                    getView().applyUIState(uiState);
                }
            }
        };

        uiStateTimer.start();
    }

    public final void updateCreateEnabled() {
        // StringUtils.isNotEmpty does not trim. A null or "" name disables the button, while a
        // name of a single space enables it.
        getView().setCreateEnabled(StringUtils.isNotEmpty(roomName));
    }

    public void clearFocus() {
        setUIStateDelayed(ICreateRoomView.UIState.DEFAULT);
    }

    /**
     * With contacts selected, creation waits for onConnectionsVerified. With none, the room is
     * created at once.
     */
    public void createRoom(boolean existingRoom) {
        createPending = existingRoom;

        if (!selectedContacts.isEmpty()) {
            // Resolve pending connections.
            connectionsManager.verifyUserConnections(selectedContacts);
        } else {
            // No users to add to room so just create it now.
            roomsManager.createRoom(buildConversationThread(), selectedContacts, createPending);
        }

        // Shown on both paths. It is hidden again by whichever verification or creation callback
        // arrives.
        getView().showCreatingRoomDialog();
    }

    public void deselectContact(@NonNull Contact contact) {
        selectedContacts.remove(contact);
        updateCreateEnabled();
    }

    public ConversationCrossPodConfiguration getPodConfiguration() {
        return podConfiguration;
    }

    public boolean isConversationCrossPod() {
        // Derived only from the selected contacts, independent of the crossPod setting.
        return ContactUtils.hasXPodContact(selectedContacts);
    }

    /**
     * Returns true when the press was consumed by leaving a focused state. It returns false when
     * the screen is already in DEFAULT, and the caller handles the back press then.
     */
    public boolean onBackPressed() {
        createPending = false;

        if (uiState != ICreateRoomView.UIState.DEFAULT) {
            clearFocus();
            return true;
        }

        return false;
    }

    @Override
    public void onConnectionVerificationFailed() {
        // Handle failure to verify for now
        // just hide the dialog and show error message
        getView().hideCreatingRoomDialog();
        // Verification failure carries no message, so the error is shown with a null text and
        // without a retry option.
        getView().showCreateRoomError(null, false);
    }

    @Override
    public void onConnectionsVerified(@NonNull List<Contact> needRequest,
                                      @NonNull List<Contact> verified,
                                      @NonNull List<Contact> pendingIncoming,
                                      @NonNull List<Contact> pendingOutgoing) {
        // Hide UI after services is completed
        getView().hideCreatingRoomDialog();

        // Shows at most one dialog, chosen by this priority: pending outgoing, then needing a
        // request, then pending incoming. The room is created only when all three lists are empty,
        // and the verified list is not consulted.
        if (!pendingOutgoing.isEmpty()) {
            // prompt the user if they want to remove pending outgoing contacts
            getView().showPendingOutgoingConnectionDialog(pendingOutgoing);
        } else if (!needRequest.isEmpty()) {
            // prompt the user if we should send a request to these contacts
            getView().showRequestConnectionDialog(needRequest);
        } else if (!pendingIncoming.isEmpty()) {
            getView().showPendingConnectionDialog(pendingIncoming);
        } else {
            // Passes the whole current selection, not just the verified list.
            roomsManager.createRoom(buildConversationThread(), selectedContacts, createPending);
        }
    }

    public void onCreateRoomClicked() {
        // The public check comes first, so a public room always gets the public confirmation even
        // if crossPod is also set.
        if (publicRoom) {
            getView().showPublicRoomConfirmationDialog(messagingAllowed, copyAllowed);

        } else if (crossPod) {
            // prompt user if they want create externally-shared room
            ICreateRoomView view = getView();
            boolean copyEnabled = copyAllowed;

            // Keyed by the lower-cased company name, so two contacts whose company names differ
            // only in case give one entry holding the later spelling. Cross-pod contacts with no
            // company name are left out.
            Map<String, String> participants = new HashMap<>();
            for (Contact contact : selectedContacts) {
                if (contact.getCrossPod() && contact.getCompanyName() != null) {
                    participants.put(contact.getCompanyName().toLowerCase(), contact.getCompanyName());
                }
            }

            view.showExternalRoomConfirmationDialog(copyEnabled, participants);
        } else {
            // A private, internal room skips confirmation and goes straight to the name check.
            onCreateRoomConfirmed();
        }
    }

    public void onCreateRoomConfirmed() {
        // A passed check calls createRoom(false), so rooms created through this path always send
        // createPending as false.
        EmojiAndProfanityHelper emojiAndProfanityHelper = EmojiAndProfanityHelper.builder()
                .checkEmojiShortNames(false)
                .onEmojiCheckListener(new EmojiCheckFailListener(this))
                .onProfanityCheckListener(new OnProfanityCheckListener() {
                    @Override
                    public void onProfanityCheckSuccess() {
                        createRoom(false);
                    }

                    @Override
                    public void onProfanityCheckFail(@NonNull Spanned rawText, @NonNull String targetString, int stringStart) {
                        getView().showRoomNameProfanityViolation(rawText, targetString, stringStart);
                    }
                })
                .build();

        // Describes the room about to be created, with the current contacts, so the ROOM_CREATE
        // check has the stream context. Only roomName is passed as the text to check.
        StreamData streamData = new StreamData(buildConversationThread());
        streamData.addContacts(selectedContacts);

        ProfanityCheckerData profanityCheckerData = ProfanityCheckerData.builder()
                .type(ProfanityCheckerType.ROOM_CREATE)
                .streamData(streamData)
                .streamId(streamData.stream.threadId)
                .build();

        emojiAndProfanityHelper.check(BaseApp.getContext(), roomName, profanityCheckerData);
    }

    @Override
    public void onCreatedRoom(@NonNull StreamData streamData, @NonNull List<Contact> contactList) {
        getView().hideCreatingRoomDialog();
        getView().onCreatedRoom(streamData);
    }

    @Override
    public void onDestroyed() {
        // Deregisters from both managers before the base class tears down, so no further callbacks
        // reach this presenter.
        roomsManager.removeListener(this);
        connectionsManager.removeListener(this);

        super.onDestroyed();
    }

    @Override
    public void onFailToCreateRoom(@Nullable StreamData streamData, @Nullable String errorMsg, boolean shouldTryAgain) {
        getView().hideCreatingRoomDialog();
        getView().showCreateRoomError(errorMsg, shouldTryAgain);
    }

    @Override
    public void onFindRooms(@NonNull List<StreamData> streams, @NonNull List<StreamData> communities) {
        // Do nothing
    }

    @Override
    public void onFindRoomsFailed() {
        // Do nothing
    }

    @Override
    public void onRequestConnectSent(@NonNull String userId, boolean success) {
        // Every response is counted, success or not, so the batch can finish even when requests
        // fail.
        completedRequestCount++;

        if (success) {
            succeededRequestCount++;

            // Remove contact from selectedContacts
            Collection<Contact> filteredContacts = Collections2.filter(selectedContacts, Contact.userIdFilterPredicate(userId));
            // Removes every selected contact whose user id matches, then pushes the shrunken list
            // to the view.
            selectedContacts.removeAll(filteredContacts);
            getView().setSelectedContacts(selectedContacts);
        }

        // check whether all responses have been received
        if (completedRequestCount == pendingRequestCount) {
            getView().hideRequestingConnectionsDialog();

            if (succeededRequestCount == completedRequestCount) {
                // all sent
                getView().showConnectionRequestsSentDialog(succeededRequestCount);
            } else {
                // some or all are failed
                int failedRequestCount = completedRequestCount - succeededRequestCount;
                // The second argument is true only when every request in the batch failed.
                getView().showConnectionRequestsFailedError(failedRequestCount, failedRequestCount == pendingRequestCount);
            }
        }
    }

    @Override
    public void onReceivedConnections(@Nullable String userId, List<RequestedConnection> connections, boolean success) {
        // Do nothing, nothing to do receive connections on create room screen
    }

    @Override
    public void onConfirmedRequestForAccessToRoom(@NonNull StreamData streamData) {
        // Do nothing
    }

    @Override
    public void onRejectRequestForAccessToRoom(@NonNull StreamData streamData) {
        // Do nothing
    }

    @Override
    public void onJoinRoom(@NonNull StreamData streamData) {
        // Do nothing
    }

    @Override
    public void onRequestJoinRoom(@NonNull StreamData streamData) {
        // Do nothing
    }

    @Override
    public void onConnectionsRequestFailed() {
        // Do nothing
    }

    @Override
    public void onRequestConnectionUpdated() {
        // Do nothing
    }

    @Override
    public void onRequestConnectionUpdateFailed() {
        // Do nothing
    }

    public void requestConnections(List<Contact> contactsToSend) {
        // The counters are reset before any request is sent, so responses are counted against this
        // batch.
        pendingRequestCount = contactsToSend.size();
        completedRequestCount = 0;
        succeededRequestCount = 0;

        for (Contact contact : contactsToSend) {
            // Sends one request per list entry. The same user listed twice gets two requests, and
            // each response is counted.
            connectionsManager.makeConnectionRequest(contact.getUserId());
        }

        getView().showRequestingConnectionsDialog();
    }

    public void selectContact(@NonNull Contact contact) {
        // No duplicate check is made, so the same contact can be added twice.
        selectedContacts.add(contact);
        updateCreateEnabled();
    }

    @Override
    public void onFailToJoinRoom(RoomsManager.FailToJoinRoomReason failToJoinRoomReason) {
        // Do nothing
    }

    public void setContactListFocused() {
        setUIStateDelayed(ICreateRoomView.UIState.CONTACT_LIST_FOCUSED);
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
        updateCreateEnabled();
    }

    public void setRoomNameFocused() {
        setUIStateDelayed(ICreateRoomView.UIState.ROOM_NAME_FOCUSED);
    }

    public void updateRoomSettings(Intent settings) {
        // parse parcelized data from `CreateRoomSettingsActivity`
        boolean externalRoom = RoomSettingsIntentWrapper.allowExternal(settings);
        boolean privateRoom  = RoomSettingsIntentWrapper.isPrivate(settings);

        publicRoom           = !privateRoom;
        // Public rooms always allow member adds and are always discoverable. A private room with
        // membershipClosed set gives memberAddUserEnabled false.
        memberAddUserEnabled = !RoomSettingsIntentWrapper.membershipClosed(settings) || publicRoom;
        discoverable         = !RoomSettingsIntentWrapper.hideFromSearch(settings) || publicRoom;
        messagingAllowed     = RoomSettingsIntentWrapper.allowMessaging(settings);
        copyAllowed          = RoomSettingsIntentWrapper.allowCopy(settings);
        viewHistoryDisabled  = RoomSettingsIntentWrapper.hideHistory(settings);
        // Cross-pod needs both the external setting and the current user's external-room
        // permission.
        crossPod             = externalRoom && ContactUtils.getCurrentUserContact().isExternalRoomEnabled();
        podConfiguration     = (crossPod ? XPOD_CONVERSATION : NON_XPOD_CONVERSATION);

        // an external room was requested but is not enabled for the current
        // user, so remove any cross-pod contacts from the selection
        if (crossPod != externalRoom) {
            Iterator<Contact> cursor = selectedContacts.iterator();
            while (cursor.hasNext()) {
                Contact next = cursor.next();

                if (next.getCrossPod()) {
                    cursor.remove();
                }
            }
            getView().setSelectedContacts(selectedContacts);
        }
    }

    @Override
    public void takeView(@NonNull ICreateRoomView view) {
        super.takeView(view);

        // Reapplies a non-default focus state to the newly attached view. A DEFAULT state is left
        // as the view's own default.
        ICreateRoomView.UIState safeState = uiState;
        if (safeState != ICreateRoomView.UIState.DEFAULT) {
            uiState = uiState;
            getView().applyUIState(uiState);
        }
        // These are always refreshed so a newly attached view matches the presenter's name and
        // contact state.
        updateCreateEnabled();
        getView().setSelectedContacts(selectedContacts);
    }
}
