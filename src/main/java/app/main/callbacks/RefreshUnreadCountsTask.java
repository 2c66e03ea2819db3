/*
 * Runnable that calls the presenter's unread count manager for remote unread counts, ignoring any
 * result.
 */
package app.main.callbacks;

import com.torrotra.android.main.MainPresenter;

public final class RefreshUnreadCountsTask implements Runnable {
    public final MainPresenter presenter;

    @Override
    public final void run() {
        presenter.unreadCountManager.getRemoteUnreadCounts();
    }

    public RefreshUnreadCountsTask(MainPresenter presenter) {
        this.presenter = presenter;
    }
}
