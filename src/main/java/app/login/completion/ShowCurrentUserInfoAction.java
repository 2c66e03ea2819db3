/*
 * When run, looks up the current user's contact, stores it in the presenter's userInfo field and
 * shows it through the presenter's view.
 */
package app.login.completion;

import com.torrotra.android.login.logincompletion.LoginCompletionPresenter;
import com.torrotra.android.utils.ContactUtils;

import rx.functions.Action0;

public final class ShowCurrentUserInfoAction implements Action0 {

    public final LoginCompletionPresenter presenter;

    public ShowCurrentUserInfoAction(final LoginCompletionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call() {
        presenter.userInfo = ContactUtils.getCurrentUserContact();
        // The view reads presenter.userInfo, so the assignment above must come first.
        presenter.getView().showUserInfo(presenter.userInfo);
    }
}
