/*
 * Screen for starting a conversation. onInitializedCreate sets up the contact picker fragment and
 * two managers with this activity as their listener. The start button shows a progress dialog and
 * asks ConnectionsManager to verify the picked contacts. onConnectionsVerified then either
 * explains a blocking connection state or asks CreateStreamManager for the multi-party IM, whose
 * result opens the conversation and finishes this screen. The picker is always looked up by its
 * tag, and both listeners are removed in onDestroy.
 */
package com.torrotra.android.conversations.create;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.contacts.BlockedParticipantHandler;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.notifications.ConnectionsManager;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.views.contacts_selection.ContactsSelectionFragment;

import java.util.List;

/**
 * Starts a conversation: the user picks one or more contacts, their connections are checked, and
 * the IM, or multi-party IM, with them is opened.
 */
public class CreateConversationActivity extends BaseActivity
        implements ICreateConversationView, CreateStreamManager.ICreateStreamManagerListener,
        ConnectionsManager.IConnectionsManagerListener {

    /**
     * The picker is added under this tag and found again by it; before the fragment is committed
     * the lookup returns null.
     */
    private static final String TAG_CONTACTS = "CreateConversationContacts";
    /**
     * One tag is used both to show and to dismiss the progress dialog, so dismissal finds the
     * dialog that was shown.
     */
    private static final String DIALOG_CREATE_MIM = "DIALOG_CREATE_MIM";

    public CreateStreamManager createStreamManager;
    public ConnectionsManager connectionsManager;
    public Button startButton;

    @Override
    public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);
        setContentView(R.layout.activity_create_conversation);
        setupToolbarWithClose(getString(R.string.str_create_conversation_title));

        // Both managers call back into this activity; onDestroy removes the listeners so no
        // callback reaches a destroyed screen.
        createStreamManager = new CreateStreamManager();
        createStreamManager.addListener(this);
        connectionsManager = new ConnectionsManager();
        connectionsManager.addListener(this);

        // After recreation the fragment manager restores the picker.
        if (savedInstanceState == null) {
            // The picker starts with nothing preselected, in chat mode, for an internal
            // conversation, so BlockedParticipantHandler disables every cross-pod contact.
            Fragment contacts = ContactsSelectionFragment.getInstance(new Contact[0],
                    BlockedParticipantHandler.ConversationCrossPodConfiguration.NON_XPOD_CONVERSATION,
                    BlockedParticipantHandler.Mode.CHAT);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.create_conversation_contacts, contacts, TAG_CONTACTS)
                    .commit();
        }

        startButton = findViewById(R.id.create_conversation_start);
        startButton.setOnClickListener(this::onStartClicked);
    }

    public final void onStartClicked(View view) {
        // The picker can be missing, which is treated like an empty selection.
        ContactsSelectionFragment contacts =
                (ContactsSelectionFragment) getSupportFragmentManager().findFragmentByTag(TAG_CONTACTS);
        List<Contact> selected = contacts != null ? contacts.getSelectedContacts() : null;
        // Nothing is created until at least one contact is picked.
        if (selected == null || selected.isEmpty()) {
            return;
        }
        // The dialog stays up through the asynchronous check; every outcome except the createMIM
        // branch dismisses it, and in that branch onStreamCreated or onStreamCreatedError
        // dismisses it.
        showProgressCreateMIMDialog(true);
        connectionsManager.verifyUserConnections(selected);
    }

    @Override
    public void onDestroy() {
        // The null checks cover a screen destroyed before the managers were assigned.
        if (createStreamManager != null) {
            createStreamManager.removeListener(this);
        }
        if (connectionsManager != null) {
            connectionsManager.removeListener(this);
        }
        super.onDestroy();
    }

    // region CreateStreamManager.ICreateStreamManagerListener

    @Override
    public void onStreamCreatedError(@NonNull List<String> failedUserIds, int errorCode) {
        // The dialog is closed before the error alert is shown through the view-contract overload.
        dismissProgressCreateMIMDialog();
        // 452 is an information barrier between the users.
        onStreamCreatedError(errorCode == 452 ? R.string.str_ib_warning : R.string.str_generic_error);
    }

    // endregion

    // region ConnectionsManager.IConnectionsManagerListener

    /**
     * A pending outgoing request wins over users still to connect with, which wins over a pending
     * incoming request. The conversation is created only when everyone is connected.
     */
    @Override
    public void onConnectionsVerified(@NonNull List<Contact> notConnected, @NonNull List<Contact> alreadyConnected,
            @NonNull List<Contact> pendingIncoming, @NonNull List<Contact> pendingOutgoing) {
        // For example, if one picked contact has an outgoing request pending and another is not
        // connected, only the pending-outgoing dialog appears and nothing is created.
        if (!pendingOutgoing.isEmpty()) {
            dismissProgressCreateMIMDialog();
            showPendingOutgoingConnectionDialog(pendingOutgoing);
        } else if (!notConnected.isEmpty()) {
            dismissProgressCreateMIMDialog();
            showRequestConnectionsDialog(notConnected);
        } else if (!pendingIncoming.isEmpty()) {
            dismissProgressCreateMIMDialog();
            showPendingIncomingConnectionDialog(pendingIncoming);
        } else {
            // The progress dialog stays open here. The other three lists are empty at this point,
            // so every picked contact is in alreadyConnected.
            createStreamManager.createMIM(alreadyConnected);
        }
    }

    @Override
    public void onConnectionVerificationFailed() {
        dismissProgressCreateMIMDialog();
        DialogUtil.showAlertDialog(this, null, R.string.str_generic_error);
    }

    /**
     * The remaining connection callbacks are left empty; this screen reacts only to verification
     * results.
     */
    @Override
    public void onReceivedConnections(@Nullable String userId, List<RequestedConnection> connections, boolean firstPage) {
    }

    @Override
    public void onRequestConnectSent(@NonNull String uuid, boolean success) {
    }

    @Override
    public void onRequestConnectionUpdated() {
    }

    @Override
    public void onRequestConnectionUpdateFailed() {
    }

    @Override
    public void onConnectionsRequestFailed() {
    }

    // endregion

    // region ICreateConversationView

    @Override
    public void setCrossPodConfiguration(BlockedParticipantHandler.ConversationCrossPodConfiguration crossPodConfiguration) {
        ContactsSelectionFragment contacts =
                (ContactsSelectionFragment) getSupportFragmentManager().findFragmentByTag(TAG_CONTACTS);
        // The picker can be missing, in which case the configuration is not applied.
        if (contacts != null) {
            contacts.setCrossPodConfiguration(crossPodConfiguration);
        }
    }

    @Override
    public void showPendingOutgoingConnectionDialog(List<Contact> contacts) {
        DialogUtil.showAlertDialog(this, null, R.string.str_create_conversation_pending_outgoing);
    }

    @Override
    public void showPendingIncomingConnectionDialog(List<Contact> contacts) {
        DialogUtil.showAlertDialog(this, null, R.string.str_create_conversation_pending_incoming);
    }

    @Override
    public void showRequestConnectionsDialog(List<Contact> contacts) {
        DialogUtil.showAlertDialog(this, null, R.string.str_create_conversation_request_connections);
    }

    @Override
    public void showProgressCreateMIMDialog(boolean show) {
        // Passing false does the same as calling dismissProgressCreateMIMDialog.
        if (show) {
            DialogUtil.showProgressDialog(this, DIALOG_CREATE_MIM, R.string.str_create_conversation_creating);
        } else {
            dismissProgressCreateMIMDialog();
        }
    }

    @Override
    public void dismissProgressCreateMIMDialog() {
        DialogUtil.dismissDialog(getSupportFragmentManager(), DIALOG_CREATE_MIM);
    }

    @Override
    public void onUserRequestSuccessful(String streamId) {
        // finish() closes this screen once the conversation is opened.
        Router.startConversationActivity(this, streamId, null);
        finish();
    }

    @Override
    public void refreshStartButtonEnabledStatus() {
        ContactsSelectionFragment contacts =
                (ContactsSelectionFragment) getSupportFragmentManager().findFragmentByTag(TAG_CONTACTS);
        // The button is enabled only when the picker is present and has a selection, the same
        // condition onStartClicked checks.
        startButton.setEnabled(contacts != null && !contacts.getSelectedContacts().isEmpty());
    }

    /**
     * Both the manager and the view contract report the created stream here: its conversation is
     * opened in place of this screen.
     */
    @Override
    public void onStreamCreated(@NonNull StreamData data) {
        dismissProgressCreateMIMDialog();
        // The new stream's threadId names the conversation to open.
        Router.startConversationActivity(this, data.stream.threadId, null);
        finish();
    }

    @Override
    public void onStreamCreatedError(int resId) {
        DialogUtil.showAlertDialog(this, null, resId);
    }

    @Override
    public void showConnectionRequestsSentDialog(int successNbr) {
        // successNbr is both the plural quantity and the format argument; with 3 the plural form
        // for 3 is chosen and 3 is filled in.
        ToastUtils.showToast(this, getResources().getQuantityString(R.plurals.connection_request_sent_message,
                successNbr, successNbr), Toast.LENGTH_LONG);
    }

    @Override
    public void showConnectionRequestsFailedError(int failedNbr, boolean isAllFailed) {
        // The alert text depends only on isAllFailed: the _many string when it is true, otherwise
        // the _single one.
        DialogUtil.showAlertDialog(this, null, isAllFailed
                ? R.string.str_room_connection_request_failed_many : R.string.str_room_connection_request_failed_single);
    }

    // endregion

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        // Screenshots are never blocked on this screen.
        return false;
    }
}
