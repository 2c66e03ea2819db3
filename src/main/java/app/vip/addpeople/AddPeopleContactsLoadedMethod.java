/*
 * Forwards a loaded contact list to the add-people view's onVipListContactsLoaded. This is the
 * same callback name that VipListContactsLoadedMethod uses on the VIP list view, but here it goes
 * to the add-people screen.
 */
package app.vip.addpeople;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.vip.addpeople.VipListAddPeopleView;

import java.util.List;

public final class AddPeopleContactsLoadedMethod implements IBaseView.Proxy.Method<VipListAddPeopleView> {

    public final List<Contact> contacts;

    public AddPeopleContactsLoadedMethod(List<Contact> contacts) {
        this.contacts = contacts;
    }

    @Override
    public void invoke(VipListAddPeopleView view) {
        view.onVipListContactsLoaded(contacts);
    }
}
