/*
 * Holds an error message and passes it to showError on whichever invite-users view invoke
 * receives.
 */
package app.invitation;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.invitation.IInviteUsersView;

public final class ShowErrorMethod implements IBaseView.Proxy.Method<IInviteUsersView> {

    /**
     * The message is passed on as given, with no formatting or null handling here.
     */
    public final String message;

    public ShowErrorMethod(String message) {
        this.message = message;
    }

    @Override
    public void invoke(IInviteUsersView view) {
        view.showError(message);
    }
}
