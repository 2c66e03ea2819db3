package com.torrotra.android.core.api.request.invitation;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;

import java.util.List;

/**
 * Invites colleagues by e-mail to the pod. The addresses go as one JSON list under "emails".
 */
public class InviteUsersRequest extends DataRequest {

    public InviteUsersRequest(@NonNull List<String> emails) {
        super(RequestType.INVITE_USERS);
        addParameter("emails", emails);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "v2/invitations";
    }
}
