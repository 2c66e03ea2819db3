/*
 * Captures a permissions request as a proxy method object. Its invoke passes the stored permission
 * names and request code unchanged to requestPermissions on the invite-users view it receives.
 */
package app.invitation;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.invitation.IInviteUsersView;

public final class RequestPermissionsMethod implements IBaseView.Proxy.Method<IInviteUsersView> {

    public final String perms[];
    public final int requestCode;

    public RequestPermissionsMethod(String perms[], int requestCode) {
        this.perms = perms;
        this.requestCode = requestCode;
    }

    @Override
    public void invoke(IInviteUsersView view) {
        view.requestPermissions(perms, requestCode);
    }
}
