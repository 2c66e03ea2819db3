/*
 * Runnable that calls the presenter's unread count manager for the unread following-messages
 * count, ignoring any result.
 */
package app.main.callbacks;

import com.torrotra.android.main.MainPresenter;

public final class RefreshFollowingCountTask implements Runnable {
    public final MainPresenter presenter;

    @Override
    public final void run() {
        presenter.unreadCountManager.getUnreadFollowingMessagesCount();
    }

    public RefreshFollowingCountTask(MainPresenter presenter) {
        this.presenter = presenter;
    }
}
