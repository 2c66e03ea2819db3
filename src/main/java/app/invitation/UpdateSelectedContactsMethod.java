/*
 * Carries the selected contacts to onUpdateSelectedContacts on an invite-users view. The list
 * reference is kept as given, so any change made to it before invoke runs is what the view
 * receives.
 */
package app.invitation;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.invitation.IInviteUsersView;

import java.util.List;

public final class UpdateSelectedContactsMethod implements IBaseView.Proxy.Method<IInviteUsersView> {

    public final List<Contact> contacts;

    public UpdateSelectedContactsMethod(List<Contact> contacts) {
        this.contacts = contacts;
    }

    @Override
    public void invoke(IInviteUsersView view) {
        view.onUpdateSelectedContacts(contacts);
    }
}
