/*
 * Stores whether the contact hint should be visible. When invoked, it applies that flag through
 * updateContactHint on the invite-users view it is handed.
 */
package app.invitation;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.invitation.IInviteUsersView;

public final class UpdateContactHintMethod implements IBaseView.Proxy.Method<IInviteUsersView> {

    public final boolean hintVisible;

    public UpdateContactHintMethod(boolean hintVisible) {
        this.hintVisible = hintVisible;
    }

    @Override
    public void invoke(IInviteUsersView view) {
        view.updateContactHint(hintVisible);
    }
}
