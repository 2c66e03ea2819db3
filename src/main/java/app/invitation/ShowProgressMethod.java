/*
 * Stores whether progress should be visible. When invoked, it applies that flag through
 * showProgress on the invite-users view it is handed.
 */
package app.invitation;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.invitation.IInviteUsersView;

public final class ShowProgressMethod implements IBaseView.Proxy.Method<IInviteUsersView> {

    public final boolean progressVisible;

    public ShowProgressMethod(boolean progressVisible) {
        this.progressVisible = progressVisible;
    }

    @Override
    public void invoke(IInviteUsersView view) {
        view.showProgress(progressVisible);
    }
}
