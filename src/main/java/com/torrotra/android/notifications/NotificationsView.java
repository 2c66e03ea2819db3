/*
 * Lists the calls the presenter uses to drive the notifications screen, and NotificationsFragment
 * implements them. The nested Proxy implements each call by passing invoke either a method
 * reference, for calls without arguments, or a command object that holds the call's arguments. The
 * presenter gives this Proxy to its base class as its view.
 */
package com.torrotra.android.notifications;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.notifications.ChannelMessagesLoadedMethod;
import app.notifications.CrossPodMissingForCurrentMethod;
import app.notifications.CrossPodMissingForOtherMethod;
import app.notifications.DisplayDataMethod;
import app.notifications.ShowConversationMethod;
import app.notifications.ShowJoinRoomConfirmationMethod;
import app.notifications.ShowPostMethod;
import app.notifications.ShowProfileMethod;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.utils.DialogUtil;

import java.util.List;

public interface NotificationsView extends IBaseView {

  void displayData(List data);

  void onAnotherUserMissingCrossPodIMEntitlement(Contact contact);

  void onChannelMessagesLoadFailed();

  void onChannelMessagesLoaded(List<Message> chatMessages, boolean scrollToBottom);

  void onCurrentUserMissingCrossPodIMEntitlement(Contact contact);

  void showConnectionUpdateError();

  /**
   * The second argument is a message id, or null to open the thread without one, as
   * onStreamCreated does.
   */
  void showConversation(String threadId, @Nullable String streamData);

  void showJoinRoomConfirmation(DialogUtil.Listener listener);

  void showOpeningConversationError();

  void showPost(String postId);

  void showProfile(String userId);

  final class Proxy extends IBaseView.Proxy<NotificationsView> implements NotificationsView {

    @NonNull
    @Override
    public NotificationsView returnThis() {
      // Returns the proxy itself as the typed view.
      return this;
    }

    @Override
    public void displayData(List data) {
      invoke(new DisplayDataMethod(data));
    }

    @Override
    public void onAnotherUserMissingCrossPodIMEntitlement(Contact contact) {
      invoke(new CrossPodMissingForOtherMethod(contact));
    }

    @Override
    public void onChannelMessagesLoadFailed() {
      // Calls without arguments pass a method reference, while calls with arguments wrap them in
      // command objects such as DisplayDataMethod.
      invoke(NotificationsView::onChannelMessagesLoadFailed);
    }

    @Override
    public void onChannelMessagesLoaded(List<Message> chatMessages, boolean scrollToBottom) {
      invoke(new ChannelMessagesLoadedMethod(chatMessages, scrollToBottom));
    }

    @Override
    public void onCurrentUserMissingCrossPodIMEntitlement(Contact contact) {
      invoke(new CrossPodMissingForCurrentMethod(contact));
    }

    @Override
    public void showConnectionUpdateError() {
      invoke(NotificationsView::showConnectionUpdateError);
    }

    @Override
    public void showConversation(String threadId, @Nullable String streamData) {
      invoke(new ShowConversationMethod(threadId, streamData));
    }

    @Override
    public void showJoinRoomConfirmation(DialogUtil.Listener listener) {
      invoke(new ShowJoinRoomConfirmationMethod(listener));
    }

    @Override
    public void showOpeningConversationError() {
      invoke(NotificationsView::showOpeningConversationError);
    }

    @Override
    public void showPost(String postId) {
      invoke(new ShowPostMethod(postId));
    }

    @Override
    public void showProfile(String userId) {
      invoke(new ShowProfileMethod(userId));
    }

  }

}
