/*
 * Captures a flag and, when invoked on an invite-users view, passes it to setInviteButtonEnabled,
 * so true turns the invite button on and false turns it off.
 */
package app.invitation;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.invitation.IInviteUsersView;

public final class SetInviteButtonEnabledMethod implements IBaseView.Proxy.Method<IInviteUsersView> {

    public final boolean enabled;

    public SetInviteButtonEnabledMethod(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void invoke(IInviteUsersView view) {
        view.setInviteButtonEnabled(enabled);
    }
}
