/*
 * Rx subscriber that pushes each emitted badge string onto the presenter's view as the following
 * badge.
 */
package app.main.callbacks;

import com.torrotra.android.main.IMainView;
import com.torrotra.android.main.MainPresenter;

import rx.functions.Action1;

public final class FollowingBadgeCallback implements Action1 {
    public final MainPresenter presenter;

    @Override
    public final void call(Object o) {
        // A non-String emission fails with ClassCastException.
        String badge = (String) o;
        presenter.getView().setFollowingBadge(badge);
    }

    public FollowingBadgeCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }
}
