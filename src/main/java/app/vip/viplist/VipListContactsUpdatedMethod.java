/*
 * Delivers an updated contact list to the VIP list view through onVipListContactsUpdated when
 * invoked. It is the view-side counterpart of VipContactsUpdatedAction's listener call.
 */
package app.vip.viplist;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.vip.viplist.VipListView;

import java.util.List;

public final class VipListContactsUpdatedMethod implements IBaseView.Proxy.Method<VipListView> {

    public final List<Contact> contacts;

    public VipListContactsUpdatedMethod(List<Contact> contacts) {
        this.contacts = contacts;
    }

    @Override
    public void invoke(VipListView view) {
        view.onVipListContactsUpdated(contacts);
    }
}
