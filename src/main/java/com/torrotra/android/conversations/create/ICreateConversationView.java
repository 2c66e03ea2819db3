/*
 * Defines the calls a conversation-creation screen receives, plus a Proxy that implements the same
 * calls so a presenter can hold a single object of this type. Each Proxy method hands its call to
 * the inherited invoke. Calls without arguments go as a lambda or a method reference. Calls with
 * arguments are wrapped in a handler object from app.conversations.create.handlers that carries
 * those arguments. returnThis gives back the proxy itself, typed as this interface.
 */
package com.torrotra.android.conversations.create;

import androidx.annotation.NonNull;

import app.conversations.create.handlers.ConnectionRequestsFailedErrorMethod;
import app.conversations.create.handlers.CrossPodConfigurationMethod;
import app.conversations.create.handlers.PendingIncomingConnectionDialogMethod;
import app.conversations.create.handlers.PendingOutgoingConnectionDialogMethod;
import app.conversations.create.handlers.ProgressCreateMIMDialogMethod;
import app.conversations.create.handlers.RequestConnectionsDialogMethod;
import app.conversations.create.handlers.StreamCreatedErrorMethod;
import app.conversations.create.handlers.StreamCreatedMethod;
import app.conversations.create.handlers.ConnectionRequestsSentDialogMethod;
import app.conversations.create.handlers.UserRequestSuccessfulMethod;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.contacts.BlockedParticipantHandler;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.StreamData;

import java.util.List;

/**
 * Contract with the view used to create a conversation.
 */

public interface ICreateConversationView extends IBaseView {
  /**
   * The type parameter binds the base proxy to this interface, so every action passed to invoke
   * runs against an ICreateConversationView.
   */
  final class Proxy extends IBaseView.Proxy<ICreateConversationView> implements ICreateConversationView {

    @Override
    public void onConnectionVerificationFailed() {
      invoke((view) -> view.onConnectionVerificationFailed());
    }

    @Override
    public void showPendingOutgoingConnectionDialog(List<Contact> contacts) {
      // The contact list travels inside the handler object, so the view receives the list that was
      // passed to this call.
      invoke(new PendingOutgoingConnectionDialogMethod(contacts));
    }

    @Override
    public void showPendingIncomingConnectionDialog(List<Contact> contacts) {
      invoke(new PendingIncomingConnectionDialogMethod(contacts));
    }

    @Override
    public void showRequestConnectionsDialog(List<Contact> contacts) {
      invoke(new RequestConnectionsDialogMethod(contacts));
    }

    @Override
    public void showProgressCreateMIMDialog(boolean show) {
      invoke(new ProgressCreateMIMDialogMethod(show));
    }

    @Override
    public void dismissProgressCreateMIMDialog() {
      invoke((view) -> view.dismissProgressCreateMIMDialog());
    }

    @Override
    public void onUserRequestSuccessful(String streamId) {
      invoke(new UserRequestSuccessfulMethod(streamId));
    }

    @Override
    public void setCrossPodConfiguration(BlockedParticipantHandler.ConversationCrossPodConfiguration crossPodConfiguration) {
      invoke(new CrossPodConfigurationMethod(crossPodConfiguration));
    }

    @Override
    public void refreshStartButtonEnabledStatus() {
      // A method reference serves the same purpose as the lambdas above, because this call takes
      // no arguments.
      invoke(ICreateConversationView::refreshStartButtonEnabledStatus);
    }

    @Override
    public void onStreamCreated(StreamData data) {
      invoke(new StreamCreatedMethod(data));
    }

    @Override
    public void onStreamCreatedError(int code) {
      // The int is forwarded to StreamCreatedErrorMethod unchanged.
      invoke(new StreamCreatedErrorMethod(code));
    }

    @Override
    public void showConnectionRequestsSentDialog(int successNbr) {
      invoke(new ConnectionRequestsSentDialogMethod(successNbr));
    }

    @Override
    public void showConnectionRequestsFailedError(int failedNbr, boolean isAllFailed) {
      // The failure count and the all-failed flag are carried together in one handler object.
      invoke(new ConnectionRequestsFailedErrorMethod(failedNbr, isAllFailed));
    }

    @NonNull
    @Override
    public ICreateConversationView returnThis() {
      return this;
    }
  }

  /**
   * Receives the cross-pod setting as a BlockedParticipantHandler enum value, which the proxy
   * wraps in a CrossPodConfigurationMethod.
   */
  void setCrossPodConfiguration(BlockedParticipantHandler.ConversationCrossPodConfiguration crossPodConfiguration);

  void onConnectionVerificationFailed();

  void showPendingOutgoingConnectionDialog(List<Contact> contacts);

  void showPendingIncomingConnectionDialog(List<Contact> contacts);

  void showRequestConnectionsDialog(List<Contact> contacts);

  /**
   * Takes a show flag, while dismissProgressCreateMIMDialog below is a separate call with no
   * argument.
   */
  void showProgressCreateMIMDialog(boolean show);

  void dismissProgressCreateMIMDialog();

  void onUserRequestSuccessful(String streamId);

  void refreshStartButtonEnabledStatus();

  void onStreamCreated(StreamData data);

  void onStreamCreatedError(int resId);

  void showConnectionRequestsSentDialog(int successNbr);

  void showConnectionRequestsFailedError(int failedNbr, boolean isAllFailed);
}
