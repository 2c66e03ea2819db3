/*
 * Drives a user-profile screen. On construction it asks ProfileManager for the contact. Each
 * contact result refreshes the view and, for anyone other than the signed-in user, requests the
 * follow state and connection requests; that answer sets connectionType and decides whether chat,
 * a pending or declined status, or an incoming request is shown. The managers report back through
 * the listener methods here, and every view call goes through getView(), which starts out as an
 * IProfileView.Proxy. Connection, follow and upload successes re-fetch the contact so the same
 * chain runs again, and takeView replays the remembered state onto a newly attached view.
 */
package com.torrotra.android.profile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.profile.handlers.CreateMimAction;
import app.profile.handlers.ShowPinAction;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseReactivePresenter;
import com.torrotra.android.conversations.create.CreateStreamManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.response.BaseDataResponse;
import com.torrotra.android.notifications.ConnectionsManager;
import com.torrotra.android.profile.contract.IProfileView;
import com.torrotra.android.profile.followinfo.FollowInfoManager;
import com.torrotra.android.rtc.MeetingAccessManager;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.ContactUtils;
import com.torrotra.android.utils.OpenableItemPolicyHelper;
import com.torrotra.android.utils.StringUtils;

import java.io.File;
import java.util.List;

import rx.functions.Actions;

public class ProfilePresenter extends BaseReactivePresenter<IProfileView>
        implements ProfileManager.IProfileManagerListener,
        CreateStreamManager.ICreateStreamManagerListener,
        ConnectionsManager.IConnectionsManagerListener,
        FollowInfoManager.IFollowInfoManagerListener {

    /**
     * Null until onReceivedContact or a successful upload fills it; the visibility and avatar
     * checks treat null as not allowed.
     */
    public Contact contact;

    public String userId;

    /**
     * Fixed at construction by comparing userId with the signed-in user's id from DataServer.
     */
    public boolean currentUser;

    public ProfileManager profileManager;

    public FollowInfoManager followInfoManager;

    public ConnectionsManager connectionsManager;

    public CreateStreamManager createStreamManager;

    @NonNull
    public final MeetingAccessManager meetingAccessManager;

    /**
     * Null until the first connections result arrives; onReceivedConnections skips its view switch
     * while it is null, and startChat treats null as not connected.
     */
    public RequestedConnection.Type connectionType;

    /**
     * Remembered so takeView can show the chat again after the view is replaced; nothing in this
     * class sets it back to false.
     */
    public boolean chatShown;

    public ProfilePresenter(@NonNull String userId) {
        super(new IProfileView.Proxy());
        this.userId = userId;
        if (StringUtils.contentEquals(DataServer.instance().getUserId(), this.userId)) {
            currentUser = true;
        }

        profileManager = new ProfileManager();
        followInfoManager = new FollowInfoManager();
        connectionsManager = new ConnectionsManager();
        createStreamManager = new CreateStreamManager();
        meetingAccessManager = new MeetingAccessManager();

        // The connection and profile listeners are attached before retrieveContact runs, so its
        // result and the connection lookup it triggers reach this presenter.
        connectionsManager.addListener(this);
        profileManager.addListener(this);
        profileManager.retrieveContact(this.userId);
        createStreamManager.addListener(this);
        followInfoManager.addListener(this);
        chatShown = false;
    }

    /**
     * Buttons show for the signed-in user; for anyone else only when the contact is loaded and not
     * cross-pod, and on a public pod only once the connection is Accepted. Example: another user
     * on a public pod with connectionType PendingOutgoing gives !true || false = false, so the
     * buttons hide; on a non-public pod the same contact gives true whatever the connection state.
     */
    public final void updateButtonsVisibility() {
        boolean isVisible = false;
        boolean isContactAllowed = contact != null && !contact.getCrossPod();
        boolean isPublic = DataServer.instance().isPublicPod();
        boolean isConnectionAccepted = connectionType == RequestedConnection.Type.Accepted;
        boolean isCurrentUser = isCurrentUser();

        // profile buttons visibility decision logic
        if (isCurrentUser) {
            isVisible = true;
        } else if (isContactAllowed) {
            isVisible = !isPublic || isConnectionAccepted;
        }

        getView().setUserProfileButtonsVisibility(isVisible);
    }

    /**
     * True only when a contact is loaded, that contact permits an avatar update, and the app
     * policy allows the photo picker.
     */
    public boolean canUpdateAvatar() {
        boolean photoPicker = BaseApp.getCoreComponentFactory().getAppPolicy().basicAllows().photoPicker();
        return contact != null && contact.canUpdateAvatar() &&
                photoPicker;
    }

    public void getFollowing() {
        profileManager.retrieveContact(userId);
    }

    public boolean isCurrentUser() {
        return currentUser;
    }

    public void makeConnectionRequest() {
        connectionsManager.makeConnectionRequest(userId);
    }

    /**
     * The new status comes back through onRequestConnectionUpdated, which re-fetches the contact
     * and so reruns the connection lookup.
     */
    public void onConnectionAccepted(@NonNull RequestedConnection connectionRequest) {
        connectionsManager.updateConnectionRequestStatus(connectionRequest,
                RequestedConnection.Type.Accepted);
    }

    public void onConnectionIgnored(@NonNull RequestedConnection connectionRequest) {
        connectionsManager.updateConnectionRequestStatus(connectionRequest,
                RequestedConnection.Type.Declined);
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();

        connectionsManager.removeListener(this);
        profileManager.removeListener(this);
        createStreamManager.removeListener(this);
    }

    @Override
    public void onFollowingUpdate(String userId, boolean isFollowing) {
        getView().updateFollowingView(isFollowing);
    }

    @Override
    public void onProfileUploadFail(int errorCode) {
        String errorMessage;

        // A 403 gets the forbidden message; every other code, including zero or negative values,
        // gets the generic try-again message.
        if (errorCode == 403) {
            errorMessage = getString(R.string.str_act_profile_avatar_update_forbidden);
        } else {
            errorMessage = getString(R.string.str_act_profile_try_again);
        }

        getView().showUploadProfileFail(errorMessage);
    }

    @Override
    public void onProfileUploadSuccess() {
        getView().showUploadProfileSuccess();
        // The field takes whatever DataServer returns, even null, but the view is updated only
        // with a non-null contact.
        contact = DataServer.instance().getContact(userId);
        if (contact != null) {
            getView().updateUserInfo(contact);
        }
    }

    @Override
    public void onReceivedConnections(@Nullable String userId, List<RequestedConnection> list, boolean isLocalData) {
        // An empty list with a user id falls back to Accepted or Invalid below; an empty list with
        // a null userId leaves connectionType as it was, possibly still null.
        if (CollectionUtils.isNotEmpty(list)) {
            // use first element connectionType to handle connection status
            connectionType = list.get(0).getConnectionType();
        } else if (userId != null) {
            Contact contact = DataServer.instance().getContact(userId);
            if (!DataServer.instance().isPublicPod() && (contact == null || !contact.getCrossPod())) {
                // If connection list is empty outside a public pod and the contact is not cross-pod,
                // we recognize default state is connection accepted.
                connectionType = RequestedConnection.Type.Accepted;
            } else {
                connectionType = RequestedConnection.Type.Invalid;
            }
        }
        // Buttons are refreshed before the null check, so visibility follows the latest contact
        // and connection state even when no type is known.
        updateButtonsVisibility();
        // Switching on a null enum would throw, so an unknown state stops here and no chat
        // interface is shown.
        if (connectionType == null) {
            return;
        }
        // chat is shown unless a request is pending or received
        boolean showChatInterface = true;
        // Accepted, Invalid and Declined leave showChatInterface true; only the two pending states
        // hide chat. Example: Declined shows the declined status, then showChatInterface runs and
        // chatShown becomes true.
        switch (connectionType) {
            case Accepted: { // connected user
                break;
            }
            case PendingOutgoing: {
                getView().showConnectionRequestStatusPending();
                showChatInterface = false;
                break;
            }
            case Declined: {
                getView().showConnectionRequestStatusDeclined();
                break;
            }
            case Invalid:
                break;
            case PendingIncoming: {
                // The PendingIncoming state comes from the first list entry, and that same entry is the
                // request handed to the view.
                getView().showConnectionRequest(list.get(0));
                showChatInterface = false;
                break;
            }
        }

        if (showChatInterface) {
            getView().showChatInterface();
            chatShown = true;
        }
    }

    @Override
    public void onReceivedContact(Contact contact) {
        // The view gets the contact before the field is set. For the signed-in user, no follow or
        // connection lookup is made, so connectionType stays null.
        getView().updateUserInfo(contact);
        this.contact = contact;
        updateButtonsVisibility();
        if (!isCurrentUser()) {
            profileManager.retrieveIsFollowingUserInfo(contact.getUserId());
            connectionsManager.getUserConnections(contact.getUserId(), false);
        }
    }

    @Override
    public void onRequestConnectionUpdated() {
        // Re-fetching the contact makes onReceivedContact request the connections again, so the
        // updated status reaches the view through onReceivedConnections.
        profileManager.retrieveContact(userId);
    }

    @Override
    public void onRequestConnectionUpdateFailed() {
    }

    @Override
    public void onConnectionVerificationFailed() {
        // ignore
    }

    @Override
    public void onConnectionsRequestFailed() {
        // ignore
    }

    @Override
    public void onConnectionsVerified(@NonNull List<Contact> connectedContacts,
                                      @NonNull List<Contact> pendingContacts,
                                      @NonNull List<Contact> receivedContacts,
                                      @NonNull List<Contact> lockedContacts) {
        // ignore
    }

    /**
     * Success and failure share one dialog title with different messages; only success switches
     * the view to the pending status, and connectionType itself is not changed here.
     */
    @Override
    public void onRequestConnectSent(@NonNull String userId, boolean success) {
        int messageId;
        if (success) {
            messageId = R.string.str_act_profile_alert_request_connection_success;
        } else {
            messageId = R.string.str_act_profile_alert_request_connection_fail;
        }

        getView().showDialog(R.string.str_act_profile_alert_request_connection_title, messageId);

        if (success) {
            getView().showConnectionRequestStatusPending();
        }
    }

    @Override
    public void onGetFollowersSuccess(String userId) {
        // Don't handle follower list here
    }

    @Override
    public void onGetFollowingsSuccess(String userId) {
        // Don't handle following list here
    }

    @Override
    public void onGetFollowersError() {
        // Don't handle follower list here
    }

    @Override
    public void onGetFollowingError() {
        // Don't handle following list here
    }

    @Override
    public void onStartedFollowingSuccess(int contactCount) {
        // The follow control is updated at once, before the contact is fetched again.
        getView().updateFollowingView(true);
        profileManager.retrieveContact(userId);
    }

    @Override
    public void onStartedFollowingError(int errorCount) {
        getView().showFollowingError(errorCount);
    }

    @Override
    public void onStoppedFollowingSuccess(int contactCount) {
        getView().updateFollowingView(false);
        profileManager.retrieveContact(userId);
    }

    @Override
    public void onStoppedFollowingError(int errorCount) {
        getView().showFollowingError(errorCount);
    }

    @Override
    public void onStreamCreated(@NonNull StreamData streamData) {
        getView().startStream(streamData);
    }

    @Override
    public void onStreamCreatedError(@NonNull List<String> userIds, int errorCode) {
        // Only the information-barrier code gets its own message; any other code shows the generic
        // stream error.
        if (errorCode == BaseDataResponse.ERROR_CODE_INFORMATION_BARRIER) {
            // If we get an Information Barriers error
            getView().showIBError();
        } else {
            getView().showCreateStreamError();
        }
    }

    public void onUpdateAvatarClicked() {
        // You cannot update other user's profile picture
        if (!isCurrentUser()) {
            return;
        }

        // The camera-only upload policy is checked before canUpdateAvatar, so under that policy
        // the user sees the denied message even when the photo picker is allowed.
        if (OpenableItemPolicyHelper.isUploadDirectlyFromCameraOnly()) {
            getView().showAvatarUpdateDenied();
        } else if (canUpdateAvatar()) {
            getView().showAvatarPickerMenu();
        } else {
            // User is not allowed to update the avatar
            getView().showAvatarUpdateForbidden();
        }
    }

    public void photoFromCamera() {
        getView().showCamera();
    }

    public void photoFromGallery() {
        getView().showImagePicker();
    }

    @Override
    public void profileAccessRestricted() {
        getView().profileAccessRestricted();
    }

    /**
     * Chat starts only for an Accepted connection; any other state, including null, shows the
     * connect-request interface. For a cross-pod contact, the signed-in user's external IM
     * entitlement is checked first, so when both sides lack it only the current-user message
     * appears and createMimAction.call() is not reached.
     */
    public void startChat() {
        if (connectionType == RequestedConnection.Type.Accepted) { // connected user
            CreateMimAction createMimAction = new CreateMimAction(this);
            Contact contact = DataServer.instance().getContact(userId);
            // cross-pod chats need the external IM entitlement on both sides
            if (contact != null && contact.getCrossPod()) {
                if (!ContactUtils.getCurrentUserContact().isExternalIMEnabled()) {
                    getView().onCurrentUserMissingCrossPodIMEntitlement(contact);
                    return;
                }
                if (!contact.isExternalIMEnabled()) {
                    getView().onAnotherUserMissingCrossPodIMEntitlement(contact);
                    return;
                }
            }
            createMimAction.call();
        } else {
            getView().showConnectRequestInterface();
        }
    }

    public void startFollowUser(@NonNull String userId) {
        followInfoManager.followUser(userId, -1);
    }

    public void stopFollowUser(@NonNull String userId) {
        followInfoManager.unFollowUser(userId, -1);
    }

    public void uploadProfileImage(@NonNull File avatar) {
        profileManager.uploadProfileImage(avatar);
    }

    /**
     * Replays remembered state onto the new view: contact info and buttons if a contact is loaded,
     * the chat interface if it was shown, and for the signed-in user a PIN-code request.
     */
    @Override
    public void takeView(@NonNull IProfileView view) {
        super.takeView(view);

        if (contact != null) {
            getView().updateUserInfo(contact);
            updateButtonsVisibility();
        }

        if (chatShown) {
            getView().showChatInterface();
        }

        if (currentUser) {
            // Errors go to Actions.empty(), which does nothing, so a failed PIN lookup leaves the
            // view unchanged; the subscription is registered through addSubscription.
            addSubscription(
                meetingAccessManager
                    .getUserPinCode(userId)
                    .subscribe(
                        new ShowPinAction(this),
                        Actions.empty()
                    )
            );
        }
    }

}
