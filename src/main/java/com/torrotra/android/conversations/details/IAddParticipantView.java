/*
 * Defines the callbacks an add participant screen receives: success and failure of adding, pending
 * connection dialogs, loaded contacts and stream, progress, and thread type setup. The nested
 * Proxy implements every callback by passing the call to invoke from IBaseView.Proxy: callbacks
 * without arguments as method references, and callbacks with arguments as handler objects built
 * from those arguments.
 */
package com.torrotra.android.conversations.details;

import androidx.annotation.NonNull;

import app.conversations.details.handlers.AddParticipantConnectionsFailedMethod;
import app.conversations.details.handlers.AddParticipantConnectionsSentMethod;
import app.conversations.details.handlers.AddParticipantFailureMethod;
import app.conversations.details.handlers.ContactsLoadedMethod;
import app.conversations.details.handlers.IncomingConnectionsDialogMethod;
import app.conversations.details.handlers.MimSuccessMethod;
import app.conversations.details.handlers.OutgoingConnectionsDialogMethod;
import app.conversations.details.handlers.ProgressDialogMethod;
import app.conversations.details.handlers.RequestConnectionDialogMethod;
import app.conversations.details.handlers.StreamLoadedMethod;
import app.conversations.details.handlers.ThreadTypeMethod;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ConversationThread;

import java.util.List;

public interface IAddParticipantView extends IBaseView {
    void onAddParticipantSuccess();

    void onAddParticipantFailure(List<Contact> failedContacts);

    void showPendingIncomingConnectionDialog(List<Contact> userList);

    void showPendingOutgoingConnectionDialog(List<Contact> userList);

    void onContactsLoaded(List<Contact> contacts);

    void onStreamLoaded(boolean canSendTeamMembershipRequest);

    void onStreamHidden();

    void showProgressDialog(boolean show);

    void showRequestConnectionDialog(List<Contact> userList);

    void showConnectionRequestsSentDialog(int nMembers);

    void showConnectionRequestsFailedError(int numRequestFailed, boolean anyRequestSent);

    void setUpForThreadType(ConversationThread.ThreadType threadType);

    void onAddParticipantMIMSuccess(String namesAddedAsPending);

    /**
     * Each override builds the call once and hands it to invoke instead of calling a view
     * directly.
     */
    final class Proxy extends IBaseView.Proxy<IAddParticipantView> implements IAddParticipantView {

        @Override
        public void onAddParticipantSuccess() {
            // A method reference is enough here because the call carries no arguments.
            invoke(IAddParticipantView::onAddParticipantSuccess);
        }

        @Override
        public void onAddParticipantFailure(List<Contact> failedContacts) {
            // The failed contacts are captured in the handler object so they reach the view when
            // the call is made.
            invoke(new AddParticipantFailureMethod(failedContacts));
        }

        @Override
        public void onContactsLoaded(List<Contact> contacts) {
            invoke(new ContactsLoadedMethod(contacts));
        }

        @Override
        public void onStreamLoaded(boolean canSendTeamMembershipRequest) {
            invoke(new StreamLoadedMethod(canSendTeamMembershipRequest));
        }

        @Override
        public void onStreamHidden() {
            invoke(IAddParticipantView::onStreamHidden);
        }

        @Override
        public void showProgressDialog(boolean show) {
            invoke(new ProgressDialogMethod(show));
        }

        @Override
        public void showPendingIncomingConnectionDialog(List<Contact> userList) {
            invoke(new IncomingConnectionsDialogMethod(userList));
        }

        @Override
        public void showPendingOutgoingConnectionDialog(List<Contact> userList) {
            invoke(new OutgoingConnectionsDialogMethod(userList));
        }

        @Override
        public void showRequestConnectionDialog(List<Contact> userList) {
            invoke(new RequestConnectionDialogMethod(userList));
        }

        /**
         * The parameter is named numRequestSuccessful here and nMembers in the interface; the same
         * int is passed on.
         */
        @Override
        public void showConnectionRequestsSentDialog(int numRequestSuccessful) {
            invoke(new AddParticipantConnectionsSentMethod(numRequestSuccessful));
        }

        @Override
        public void showConnectionRequestsFailedError(int numRequestFailed, boolean anyRequestSent) {
            // Both the failure count and whether any request was sent are captured for the view.
            invoke(new AddParticipantConnectionsFailedMethod(numRequestFailed, anyRequestSent));
        }

        @Override
        public void setUpForThreadType(ConversationThread.ThreadType threadType) {
            invoke(new ThreadTypeMethod(threadType));
        }

        @Override
        public void onAddParticipantMIMSuccess(String namesAddedAsPending) {
            invoke(new MimSuccessMethod(namesAddedAsPending));
        }

        @NonNull
        @Override
        public IAddParticipantView returnThis() {
            return this;
        }
    }
}
