/*
 * Action that asks the message request manager to retrieve one message by thread id, message id
 * and thread type. It then shows the loading state on the presenter's view.
 */
package app.notifications;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.notifications.NotificationsPresenter;

import rx.functions.Action0;

public final class RetrieveMessageAction implements Action0 {
    public final NotificationsPresenter presenter;
    public final Message message;

    public RetrieveMessageAction(NotificationsPresenter presenter, Message message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public final void call() {
        presenter.messageRequestManager.retrieveMessage(message.threadId, message.messageId, message.threadType);
        presenter.getView().onLoadingStarted();
    }
}
