/*
 * Wraps adding one contact as a proxy method for the add-people view. Its invoke calls addContact
 * with the contact captured at construction, and RemoveContactMethod is the matching removal.
 */
package app.vip.addpeople;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.vip.addpeople.VipListAddPeopleView;

public final class AddContactMethod implements IBaseView.Proxy.Method<VipListAddPeopleView> {

    public final Contact contact;

    public AddContactMethod(Contact contact) {
        this.contact = contact;
    }

    @Override
    public void invoke(VipListAddPeopleView view) {
        view.addContact(contact);
    }
}
