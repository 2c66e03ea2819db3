package app.vip.callbacks;

import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.vip.VipListManager;

import java.util.List;

import m.c0.b_2;

public final class VipContactsUpdatedAction implements b_2<List<Contact>> {

    public final VipListManager manager;

    public VipContactsUpdatedAction(VipListManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(List<Contact> contacts) {
        // Forwards the updated list as is to every listener returned by allListeners().
        manager.allListeners().onVipListContactsUpdated(contacts);
    }
}
