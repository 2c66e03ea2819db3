/*
 * Hands a loaded contact list to the presenter's follow-info view and then tells that view loading
 * has finished.
 */
package app.profile.callbacks;

import com.torrotra.android.profile.contract.IFollowInfoView;
import com.torrotra.android.profile.followinfo.FollowInfoPresenter;

import java.util.List;

import rx.functions.Action1;

/**
 * Callback for loading contact list
 */
public final class ContactsLoadCallback implements Action1 {
    public final FollowInfoPresenter presenter;

    public ContactsLoadCallback(FollowInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object o) {
        // The emitted value is untyped, so anything other than a List fails here with
        // ClassCastException before the view is touched.
        final List list = (List) o;
        ((IFollowInfoView) presenter.getView()).onContactListLoad(list);
        ((IFollowInfoView) presenter.getView()).onLoadingFinished(true);
    }
}
