package app.notifications;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.notifications.NotificationsPresenter;
import com.torrotra.android.notifications.NotificationsPresenterJoinRoomListener;

import java.util.Objects;

import rx.functions.Action1;

/**
 * Decides how to open a notification's message once its thread lookup returns.
 */
public final class ThreadResolvedCallback implements Action1 {
    public final NotificationsPresenter presenter;
    public final Message message;

    public ThreadResolvedCallback(NotificationsPresenter presenter, Message message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public final void call(Object obj) {
        NotificationsPresenter notificationsPresenter = this.presenter;
        Message message = this.message;
        ConversationThread conversationThread = (ConversationThread) obj;
        Objects.requireNonNull(notificationsPresenter);
        // A found thread goes straight to loading the message itself.
        if (conversationThread != null) {
            notificationsPresenter.addSubscription(DataServer.instance().getMessageAsync(message.messageId).subscribe(new PrefetchMessageCallback(notificationsPresenter, message)));
            return;
        }
        // With no thread found, the conversation is unhidden before anything else.
        notificationsPresenter.conversationsManager.unhideConversation(message.threadId);
        // IMs and rooms already joined go to the cross-pod entitlement check, which is given the
        // message retrieval to run.
        if (message.threadType == ConversationThread.ThreadType.ConversationThreadIm || notificationsPresenter.joinedRoomIds.contains(message.threadId)) {
            notificationsPresenter.checkCrossPodEntitlement(message.userId, new RetrieveMessageAction(notificationsPresenter, message));
            return;
        }
        // Rooms not yet joined need a confirmation first
        notificationsPresenter.getView().showJoinRoomConfirmation(new NotificationsPresenterJoinRoomListener(notificationsPresenter, message));
    }
}
