/*
 * Defines the view contract that CreateRoomPresenter drives, plus a Proxy the presenter hands to
 * its base class at construction. Proxy implements every method by passing it to the inherited
 * invoke. Calls without arguments go as method references, and calls with arguments are wrapped in
 * command objects that carry those arguments. UIState lists the focus states the presenter
 * switches between through applyUIState.
 */
package com.torrotra.android.rooms.create;

import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.rooms.create.ui.ApplyUIState;
import app.rooms.create.ui.OnCreatedRoom;
import app.rooms.create.ui.SetCreateEnabled;
import app.rooms.create.ui.SetSelectedContacts;
import app.rooms.create.ui.ShowConnectionRequestsFailedError;
import app.rooms.create.ui.ShowConnectionRequestsSentDialog;
import app.rooms.create.ui.ShowCreateRoomError;
import app.rooms.create.ui.ShowExternalRoomConfirmationDialog;
import app.rooms.create.ui.ShowPendingConnectionDialog;
import app.rooms.create.ui.ShowPendingOutgoingConnectionDialog;
import app.rooms.create.ui.ShowPublicRoomConfirmationDialog;
import app.rooms.create.ui.ShowRequestConnectionDialog;
import app.rooms.create.ui.ShowRoomNameProfanityViolation;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.StreamData;

import java.util.List;
import java.util.Map;

public interface ICreateRoomView extends IBaseView {

    /**
     * Called with a state only after the presenter's 200 ms debounce, or when a view is attached
     * in a non-default state.
     */
    void applyUIState(@NonNull UIState uiState);

    void hideCreatingRoomDialog();

    void hideRequestingConnectionsDialog();

    void onCreatedRoom(@NonNull StreamData streamData);

    /**
     * True only for a room name that is neither null nor empty.
     */
    void setCreateEnabled(boolean enabled);

    /**
     * Receives the presenter's live selection list after each change to it.
     */
    void setSelectedContacts(@NonNull List<Contact> contacts);

    /**
     * allSendFailed is true when every request of the batch failed, and failedRequestCount is the
     * number of failed responses.
     */
    void showConnectionRequestsFailedError(int failedRequestCount, boolean allSendFailed);

    void showConnectionRequestsSentDialog(int requestsSent);

    /**
     * actualError is null when connection verification failed, and otherwise carries the room
     * manager's message.
     */
    void showCreateRoomError(@Nullable String actualError, boolean shouldTryAgain);

    void showCreatingRoomDialog();

    void showEmojiBanViolationDialog();

    /**
     * Keys are lower-cased company names and values are the names as spelled on a contact, one
     * entry per name that differs only in case.
     */
    void showExternalRoomConfirmationDialog(boolean copyEnabled, @NonNull Map<String, String> participants);

    void showPendingConnectionDialog(@NonNull List<Contact> pendingIncoming);

    void showPendingOutgoingConnectionDialog(@NonNull List<Contact> pendingOutgoing);

    void showPublicRoomConfirmationDialog(boolean messagingEnabled, boolean copyEnabled);

    void showRequestConnectionDialog(@NonNull List<Contact> needsRequest);

    void showRequestingConnectionsDialog();

    /**
     * rawText, targetString and stringStart are forwarded unchanged from the profanity check on
     * the room name.
     */
    void showRoomNameProfanityViolation(@NonNull Spanned rawText, @NonNull String targetString, int stringStart);

    /**
     * Each override routes its call through invoke so that this class can stand in for the real
     * view. Argument-free calls use method references; calls with arguments use a command object
     * that holds the arguments.
     */
    final class Proxy extends IBaseView.Proxy<ICreateRoomView> implements ICreateRoomView {

        @Override
        public void applyUIState(@NonNull UIState uiState) {
            // The state travels inside the command object, as do the arguments of every other call
            // with parameters below.
            invoke(new ApplyUIState(uiState));
        }

        @Override
        public void hideCreatingRoomDialog() {
            // Argument-free calls need no command object, so a method reference is passed instead.
            invoke(ICreateRoomView::hideCreatingRoomDialog);
        }

        @Override
        public void hideRequestingConnectionsDialog() {
            invoke(ICreateRoomView::hideRequestingConnectionsDialog);
        }

        @Override
        public void onCreatedRoom(@NonNull StreamData streamData) {
            invoke(new OnCreatedRoom(streamData));
        }

        @Override
        public void setCreateEnabled(boolean enabled) {
            invoke(new SetCreateEnabled(enabled));
        }

        @Override
        public void setSelectedContacts(@NonNull List<Contact> contacts) {
            invoke(new SetSelectedContacts(contacts));
        }

        @Override
        public void showConnectionRequestsFailedError(int failedRequestCount, boolean allSendFailed) {
            invoke(new ShowConnectionRequestsFailedError(failedRequestCount, allSendFailed));
        }

        @Override
        public void showConnectionRequestsSentDialog(int requestsSent) {
            invoke(new ShowConnectionRequestsSentDialog(requestsSent));
        }

        @Override
        public void showCreateRoomError(@Nullable String actualError, boolean shouldTryAgain) {
            invoke(new ShowCreateRoomError(actualError, shouldTryAgain));
        }

        @Override
        public void showCreatingRoomDialog() {
            invoke(ICreateRoomView::showCreatingRoomDialog);
        }

        @Override
        public void showEmojiBanViolationDialog() {
            invoke(ICreateRoomView::showEmojiBanViolationDialog);
        }

        @Override
        public void showExternalRoomConfirmationDialog(boolean copyEnabled, @NonNull Map<String, String> participants) {
            invoke(new ShowExternalRoomConfirmationDialog(copyEnabled, participants));
        }

        @Override
        public void showPendingConnectionDialog(@NonNull List<Contact> pendingIncoming) {
            invoke(new ShowPendingConnectionDialog(pendingIncoming));
        }

        @Override
        public void showPendingOutgoingConnectionDialog(@NonNull List<Contact> pendingOutgoing) {
            invoke(new ShowPendingOutgoingConnectionDialog(pendingOutgoing));
        }

        @Override
        public void showPublicRoomConfirmationDialog(boolean messagingEnabled, boolean copyEnabled) {
            invoke(new ShowPublicRoomConfirmationDialog(messagingEnabled, copyEnabled));
        }

        @Override
        public void showRequestConnectionDialog(@NonNull List<Contact> needsRequest) {
            invoke(new ShowRequestConnectionDialog(needsRequest));
        }

        @Override
        public void showRequestingConnectionsDialog() {
            invoke(ICreateRoomView::showRequestingConnectionsDialog);
        }

        @Override
        public void showRoomNameProfanityViolation(@NonNull Spanned rawText, @NonNull String targetString, int stringStart) {
            invoke(new ShowRoomNameProfanityViolation(rawText, targetString, stringStart));
        }

        @NonNull
        @Override
        public ICreateRoomView returnThis() {
            return this;
        }
    }

    /**
     * DEFAULT is the resting state that back-press and clearFocus return to, and the other two
     * mark which input has focus.
     */
    enum UIState {
        DEFAULT,
        ROOM_NAME_FOCUSED,
        CONTACT_LIST_FOCUSED
    }
}
