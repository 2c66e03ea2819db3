/*
 * Passes an updated contact list to the VIP list manager's listeners through
 * onVipListContactsUpdated. Its List<Contact> parameter lets it serve as the success action of
 * ContactsResponseAction.
 */
package app.vip.callbacks;

import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.vip.VipListManager;

import java.util.List;

import rx.functions.Action1;

public final class VipContactsUpdatedAction implements Action1<List<Contact>> {

    public final VipListManager manager;

    public VipContactsUpdatedAction(VipListManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(List<Contact> contacts) {
        manager.allListeners().onVipListContactsUpdated(contacts);
    }
}
