/*
 * Decides how to open a notification's message once the lookup of its conversation thread returns.
 */
package app.notifications;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.notifications.NotificationsPresenter;
import com.torrotra.android.notifications.NotificationsPresenterJoinRoomListener;

import java.util.Objects;

import rx.functions.Action1;

public final class ThreadResolvedCallback implements Action1 {
    public final NotificationsPresenter presenter;
    public final Message message;

    public ThreadResolvedCallback(NotificationsPresenter presenter, Message message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public final void call(Object conversationThreadIn) {
        ConversationThread conversationThread = (ConversationThread) conversationThreadIn;
        Objects.requireNonNull(presenter);
        // A known thread leads straight to loading the message, handled by
        // PrefetchMessageCallback. The subscription is registered with the presenter.
        if (conversationThread != null) {
            presenter.addSubscription(DataServer.instance().getMessageAsync(message.messageId).subscribe(new PrefetchMessageCallback(presenter, message)));
            return;
        }
        // A null thread first unhides the conversation.
        presenter.conversationsManager.unhideConversation(message.threadId);
        // IMs, and rooms the user has already joined, go through the cross-pod entitlement check
        // before the message is retrieved.
        if (message.threadType == ConversationThread.ThreadType.ConversationThreadIm || presenter.joinedRoomIds.contains(message.threadId)) {
            presenter.checkCrossPodEntitlement(message.userId, new RetrieveMessageAction(presenter, message));
            return;
        }
        // Rooms not yet joined need a confirmation first
        presenter.getView().showJoinRoomConfirmation(new NotificationsPresenterJoinRoomListener(presenter, message));
    }
}
