/*
 * Turns an invite request's response into one listener callback through the manager's
 * allListeners(). It reports failure when the response flags an error and success otherwise.
 */
package app.invitation;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.invitation.InviteUsersManager;

import rx.functions.Action1;

public final class InviteUsersResponseAction implements Action1<DataResponse> {

    public final InviteUsersManager manager;

    public InviteUsersResponseAction(InviteUsersManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(DataResponse response) {
        // Only the error flag is consulted; no payload is read from the response.
        if (response.isError()) {
            manager.allListeners().onInviteUsersFail();
        } else {
            manager.allListeners().onInviteUsersSuccess();
        }
    }
}
