/*
 * Action that switches the presenter's view to its loading state and then asks the stream manager
 * to create a MIM for the connection's user.
 */
package app.notifications;

import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.notifications.NotificationsPresenter;

import java.util.Collections;

import rx.functions.Action0;

public final class CreateMimAction implements Action0 {
    public final NotificationsPresenter presenter;
    public final RequestedConnection connection;

    public CreateMimAction(NotificationsPresenter presenter, RequestedConnection connection) {
        this.presenter = presenter;
        this.connection = connection;
    }

    @Override
    public final void call() {
        presenter.getView().onLoadingStarted();
        // The single user id is wrapped in an immutable one-element list.
        presenter.createStreamManager.createMIMWithUserIds(Collections.singletonList(connection.getUserId()));
    }
}
