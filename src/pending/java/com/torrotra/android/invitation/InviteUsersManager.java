package com.torrotra.android.invitation;

import androidx.annotation.NonNull;

import app.invitation.InviteUsersResponseAction;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.invitation.InviteUsersRequest;

import java.util.List;

/**
 * Sends the invitations and tells the listeners whether the server accepted them.
 */
public class InviteUsersManager extends NonObservingBaseManager<InviteUsersManager.IInviteUsersListener> {

    public interface IInviteUsersListener {
        void onInviteUsersSuccess();

        void onInviteUsersFail();
    }

    public InviteUsersManager() {
        super(IInviteUsersListener.class);
    }

    public void inviteUsers(@NonNull List<String> emails) {
        DataServer.instance().execute(new InviteUsersRequest(emails)).subscribe(new InviteUsersResponseAction(this));
    }
}
