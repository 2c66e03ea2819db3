/*
 * Wraps opening a contact's profile as a proxy method for the VIP list view. Its invoke calls
 * goToVipListContactProfile with the contact captured at construction.
 */
package app.vip.viplist;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.vip.viplist.VipListView;

public final class GoToContactProfileMethod implements IBaseView.Proxy.Method<VipListView> {

    public final Contact contact;

    public GoToContactProfileMethod(Contact contact) {
        this.contact = contact;
    }

    @Override
    public void invoke(VipListView view) {
        view.goToVipListContactProfile(contact);
    }
}
