/*
 * Rx subscriber that pushes each emitted badge string onto the presenter's view as the chats tab
 * badge.
 */
package app.main.callbacks;

import com.torrotra.android.main.IMainView;
import com.torrotra.android.main.MainPresenter;

import rx.functions.Action1;

public final class ChatsTabBadgeCallback implements Action1 {
    public final MainPresenter presenter;

    @Override
    public final void call(Object o) {
        String badge = (String) o;
        // The view is fetched from the presenter on every emission, not cached.
        presenter.getView().setChatsTabBadge(badge);
    }

    public ChatsTabBadgeCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }
}
