/*
 * Responds to the join-room confirmation dialog for one message. Confirming asks the presenter's
 * RoomsManager to join that message's thread as a public team room and shows loading; cancelling
 * does nothing. The join result then comes back to the presenter's room callbacks.
 */
package com.torrotra.android.notifications;

import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.utils.DialogUtil;

public class NotificationsPresenterJoinRoomListener implements DialogUtil.Listener{
  public final NotificationsPresenter presenter;
  public final Message message;

  public NotificationsPresenterJoinRoomListener(NotificationsPresenter presenter, Message message) {
    this.presenter = presenter;
    this.message = message;
  }

  @Override
  public void didConfirm() {
    // Fills in only the thread id, an empty title, public access and team type before asking
    // RoomsManager to join the room.
    ConversationThread conversationThread = new ConversationThread();
    StreamData streamData = new StreamData(conversationThread);
    conversationThread.threadId = message.threadId;
    conversationThread.title = "";
    conversationThread.publicRoom = true;
    conversationThread.type = ConversationThread.ThreadType.ConversationThreadTeam;

    presenter.roomsManager.joinRoom(streamData);
    presenter.getView().onLoadingStarted();
  }

  @Override
  public void didCancel() {

  }
}
