/*
 * Hands a refreshed contact list to the presenter's follow-info view and then reports loading as
 * finished, exactly as the load callback does.
 */
package app.profile.callbacks;

import com.torrotra.android.profile.contract.IFollowInfoView;
import com.torrotra.android.profile.followinfo.FollowInfoPresenter;

import java.util.List;

import rx.functions.Action1;

/**
 * Callback for refreshing contact list
 */
public final class ContactsRefreshCallback implements Action1 {
    public final FollowInfoPresenter presenter;

    public ContactsRefreshCallback(FollowInfoPresenter presenter) {
        this.presenter = presenter;
    }

	@Override
    public void call(Object o) {
        // The list reaches the view before onLoadingFinished(true), so the new contents are in
        // place when loading is reported done.
        final List list = (List) o;
        ((IFollowInfoView) presenter.getView()).onContactListLoad(list);
        ((IFollowInfoView) presenter.getView()).onLoadingFinished(true);
    }
}
