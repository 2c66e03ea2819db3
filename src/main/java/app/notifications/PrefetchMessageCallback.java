/*
 * Receives the result of looking up a notification's message, and opens the conversation at that
 * message when one is found.
 */
package app.notifications;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.notifications.NotificationsPresenter;

import rx.functions.Action1;

public final class PrefetchMessageCallback implements Action1 {
    public final NotificationsPresenter presenter;
    public final Message message;

    public PrefetchMessageCallback(NotificationsPresenter presenter, Message message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public final void call(Object messageIn) {
        Message loadedMessage = (Message) messageIn;
        // A null result starts a prefetch of the thread around this message id and shows loading
        // instead of opening the conversation.
        if (loadedMessage == null) {
            presenter.messageRequestManager.prefetchMessagesForThread(message.threadId, message.messageId);
            presenter.getView().onLoadingStarted();
            return;
        }
        presenter.getView().showConversation(message.threadId, message.messageId);
    }
}
