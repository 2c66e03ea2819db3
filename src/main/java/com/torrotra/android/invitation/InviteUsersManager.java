/*
 * Sends one request carrying all the addresses. The response goes to an InviteUsersResponseAction
 * built with this manager, and an error calls onInviteUsersFail on all registered listeners.
 */
package com.torrotra.android.invitation;

import androidx.annotation.NonNull;

import app.invitation.InviteUsersResponseAction;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.invitation.InviteUsersRequest;

import java.util.List;

/**
 * Sends e-mail invitations to join the pod.
 */
public class InviteUsersManager extends NonObservingBaseManager<InviteUsersManager.Listener> {

    public interface Listener {
        void onInviteUsersSuccess();

        void onInviteUsersFail();
    }

    public InviteUsersManager() {
        super(Listener.class);
    }

    public void inviteUsers(@NonNull List<String> emails) {
        DataServer.instance().execute(new InviteUsersRequest(emails))
                .subscribe(new InviteUsersResponseAction(this), error -> allListeners().onInviteUsersFail());
    }
}
