/*
 * Delivers a loaded contact list to the VIP list view through onVipListContactsLoaded when
 * invoked. The list reference is kept exactly as passed to the constructor.
 */
package app.vip.viplist;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.vip.viplist.VipListView;

import java.util.List;

public final class VipListContactsLoadedMethod implements IBaseView.Proxy.Method<VipListView> {

    public final List<Contact> contacts;

    public VipListContactsLoadedMethod(List<Contact> contacts) {
        this.contacts = contacts;
    }

    @Override
    public void invoke(VipListView view) {
        view.onVipListContactsLoaded(contacts);
    }
}
