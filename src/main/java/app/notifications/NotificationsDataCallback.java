/*
 * Stores loaded message details on the presenter and redraws its view.
 */
package app.notifications;

import com.torrotra.android.notifications.NotificationsPresenter;

import java.util.List;

import rx.functions.Action1;

public final class NotificationsDataCallback implements Action1 {
    public final NotificationsPresenter presenter;
    public final boolean complete;

    public NotificationsDataCallback(NotificationsPresenter presenter, boolean complete) {
        this.presenter = presenter;
        this.complete = complete;
    }

    @Override
    public final void call(Object messageDetails) {
        presenter.messageDetails = (List) messageDetails;
        // The complete flag is fixed at construction and sets loading, so a partial result keeps
        // the loading state on when the view refreshes.
        presenter.loading = !complete;
        presenter.refreshView();
    }
}
